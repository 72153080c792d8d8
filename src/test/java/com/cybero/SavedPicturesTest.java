/*
 * Tests the saved-pictures screens: ViewImageActivity, the MyCreation grid and its delete action.
 * The setup rebuilds a known state before each test. FILE_MAIN_FOLDER holds three PNGs named
 * 3d_Pic_0..2.png, each with a different width, and FILE_SUB_FOLDER holds one file, "picked", that
 * must never be listed as a saved picture. Grid cells exist only after the main looper has run its
 * layout work, so the helpers idle before reading them.
 */
package com.cybero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.cybero.activity.MainActivity;
import com.cybero.activity.MyCreation;
import com.cybero.activity.ViewImageActivity;
import com.cybero.utils.FileUtils;
import com.speedoopapps.dphotocollagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

    private File[] pictures;

    /** Three saved pictures, and a photo in .temp that is not one. */
    @Before
    public void savePictures() throws Exception {
        // Whatever getGalleryImages lists from an earlier test is deleted, so every test starts
        // with exactly the three pictures written below.
        FileUtils.FILE_SUB_FOLDER.mkdirs();
        for (String old : FileUtils.getGalleryImages()) {
            new File(old).delete();
        }
        // renameTo reports failure by returning false rather than throwing, hence the assert.
        // Widths 30, 31 and 32 make each picture's bitmap distinct, so sameAs can tell which one
        // is shown.
        assertTrue(TestImages.writePng(30, 30).renameTo(new File(FileUtils.FILE_SUB_FOLDER, "picked")));
        pictures = new File[3];
        for (int i = 0; i < 3; i++) {
            pictures[i] = new File(FileUtils.FILE_MAIN_FOLDER, "3d_Pic_" + i + ".png");
            assertTrue(TestImages.writePng(30 + i, 30).renameTo(pictures[i]));
        }
    }

    /**
     * Runs the tasks queued on the main looper, such as adapter loads and layout passes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * STATUS is false when the viewer follows a save and true when it is opened from the grid; the
     * two cases differ in what home or back does.
     */
    private static Intent viewer(int position, boolean status) {
        return new Intent().putExtra("CLICKED_ITEM", position).putExtra("STATUS", status);
    }

    @Test
    public void viewerAfterSaveShowsNewestPictureAndBackReturnsToStartScreen() {
        // Modified times run against the listing: the first file listed is the newest.
        File[] listed = FileUtils.FILE_MAIN_FOLDER.listFiles(File::isFile);
        // Trace: listed[0] gets the base time, listed[1] one minute less and listed[2] two minutes
        // less, so position 0 should be the newest file.
        for (int i = 0; i < listed.length; i++) {
            assertTrue(listed[i].setLastModified(1_600_000_000_000L - i * 60_000L));
        }
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, viewer(0, false)).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
        // The shown bitmap is compared pixel for pixel with a fresh decode of the newest file.
        assertTrue(BitmapFactory.decodeFile(listed[0].getPath()).sameAs(shown));

        // After a save, home restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the
        // viewer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // Opened from the grid, back just returns to it.
        activity = Robolectric.buildActivity(ViewImageActivity.class, viewer(1, true)).setup().get();
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the grid through the start screen's button, so MyCreation gets the exact intent
     * MainActivity sends. The idle lets the grid load and lay out.
     */
    private MyCreation openFromStartScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMyCreation).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MyCreation creation = Robolectric.buildActivity(MyCreation.class, intent).setup().get();
        idle();
        return creation;
    }

    /**
     * findViewHolderForAdapterPosition returns null for cells that are not laid out yet, so the
     * looper is idled first.
     */
    private static RecyclerView.ViewHolder cell(MyCreation creation, int position) {
        idle();
        return ((RecyclerView) creation.findViewById(R.id.rvCreation)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridListsSavedPicturesAndTapOpensViewer() {
        MyCreation creation = openFromStartScreen();
        RecyclerView grid = creation.findViewById(R.id.rvCreation);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The file in the temp folder must stay out of the gallery listing.
        assertFalse(FileUtils.getGalleryImages().contains(new File(FileUtils.FILE_SUB_FOLDER, "picked").getPath()));

        // A tap on cell 1's image opens the viewer at that position, with STATUS true for the grid
        // case.
        cell(creation, 1).itemView.findViewById(R.id.ivCreation).performClick();
        Intent intent = shadowOf(creation).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("CLICKED_ITEM", -1));
        assertTrue(intent.getBooleanExtra("STATUS", false));
    }

    @Test
    public void deleteRemovesCheckedPicturesOnly() {
        MyCreation creation = openFromStartScreen();
        // Delete with no box checked removes nothing: all three files remain.
        shadowOf(creation).clickMenuItem(R.id.action_delete);
        assertEquals(3, FileUtils.FILE_MAIN_FOLDER.listFiles(File::isFile).length);

        cell(creation, 0).itemView.findViewById(R.id.cbSelectImage).performClick();
        cell(creation, 2).itemView.findViewById(R.id.cbSelectImage).performClick();
        // The listing is read before the delete, because position 1 is the only unchecked cell and
        // its path changes meaning once files go.
        String kept = FileUtils.getGalleryImages().get(1);
        shadowOf(creation).clickMenuItem(R.id.action_delete);
        // The delete's follow-up work is run before the checks. Afterwards one file is left, the
        // adapter shows one item, and the selection list tempArrayList is emptied.
        idle();
        File[] left = FileUtils.FILE_MAIN_FOLDER.listFiles(File::isFile);
        assertEquals(1, left.length);
        assertEquals(kept, left[0].getPath());
        assertEquals(1, ((RecyclerView) creation.findViewById(R.id.rvCreation)).getAdapter().getItemCount());
        assertTrue(creation.tempArrayList.isEmpty());
    }
}
