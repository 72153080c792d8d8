package com.cybero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.cybero.activity.ImageProcessActivity;
import com.cybero.activity.MainActivity;
import com.cybero.utils.FileUtils;
import com.speedoopapps.dphotocollagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenAsksPermissionAndOpensPickedPhotoInEditor() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.speedoopapps.dphotocollagemaker");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Request code 1 is answered with three -1 results, which is
        // PackageManager.PERMISSION_DENIED, and a denial should leave a dialog showing.
        activity.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        activity.findViewById(R.id.btnChoosePhoto).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick request is cleared from the shadow's queue so that the getNextStartedActivity
        // calls below only see what the results start.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        File png = TestImages.writePng(120, 80);
        // A file: URI to a 120×80 PNG is handed back as if the gallery had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageProcessActivity.class.getName(), editor.getComponent().getClassName());
        // The SELECTED_BITMAP extra is a file path. Its parent and byte length show that the
        // picked file was copied into the temp folder rather than passed on.
        File copy = new File(editor.getStringExtra("SELECTED_BITMAP"));
        assertEquals(FileUtils.FILE_SUB_FOLDER, copy.getParentFile());
        assertEquals(png.length(), copy.length());
    }
}
