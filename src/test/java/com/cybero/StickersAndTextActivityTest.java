/*
 * Exercises the sticker screen. start() puts a 320×320 three-band photo in
 * ThreeDApplication.bitmap and builds the activity, which shows that photo. The helpers open the
 * sticker picker dialog and add a sticker from its grid, then send raw touch events to the
 * flSticker frame, which decides which sticker a touch hits. pixel() renders a view offscreen to
 * check colours. Coordinates are frame pixels: a new sticker sits at the centre (160, 160), and in
 * edit mode its delete handle is 24 px up-left at (136, 136). TextStickerDialogTest reuses start()
 * and idle().
 */
package com.cybero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.cybero.activity.StickersAndTextActivity;
import com.cybero.activity.ViewImageActivity;
import com.cybero.stickerview.StickerView;
import com.cybero.utils.FileUtils;
import com.speedoopapps.dphotocollagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StickersAndTextActivityTest {

    private StickersAndTextActivity activity;
    private FrameLayout stickers;

    @Before
    public void startStickerScreen() {
        activity = start();
        stickers = activity.findViewById(R.id.flSticker);
    }

    /** Starts the sticker screen with a 320 px photo of three bands, as the editor's Next does. */
    static StickersAndTextActivity start() {
        // The photo is set before the activity is built, because screenShowsPhotoFromEditor
        // expects this very bitmap object in the ImageView after setup.
        ThreeDApplication.bitmap = TestImages.bands(320, 320);
        StickersAndTextActivity activity = Robolectric.buildActivity(StickersAndTextActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog openPicker() {
        activity.findViewById(R.id.ivSticker).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * performItemClick with a null view selects grid position `position`. The picker must then be
     * closed, and the frame's last child is the sticker just added.
     */
    private StickerView addSticker(int position) {
        Dialog picker = openPicker();
        GridView grid = picker.findViewById(R.id.gvStickerList);
        grid.performItemClick(null, position, position);
        idle();
        assertFalse(picker.isShowing());
        return (StickerView) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    /**
     * Each event uses the same down and event time with no meta state. It goes to the frame rather
     * than a sticker so that hit-testing is left to the code under test, and the looper is idled
     * after every event.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /**
     * The move is split at its midpoint, so the sticker sees two MOVE events before UP.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Draws the view into a bitmap of its own size. The tests read sticker pixels at frame
     * positions, e.g. (236, 136) after a 100 px move.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void screenShowsPhotoFromEditor() {
        ImageView photo = activity.findViewById(R.id.ivFilterImage);
        assertSame(ThreeDApplication.bitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // The frame measures 320×320, the same as the photo.
        assertEquals(320, stickers.getWidth());
        assertEquals(320, stickers.getHeight());
    }

    @Test
    public void pickerShowsEachCategoryAndAddsTappedStickerInEditMode() {
        GridView grid = openPicker().findViewById(R.id.gvStickerList);
        assertEquals(R.drawable.sticker_1_1, grid.getAdapter().getItem(0));
        int[] tabs = {R.id.imgC1, R.id.imgC2, R.id.imgC3, R.id.imgC4, R.id.imgC5, R.id.imgC6};
        int[] firsts = {R.drawable.sticker_1_1, R.drawable.sticker_2_1, R.drawable.sticker_3_1,
                R.drawable.sticker_4_1, R.drawable.sticker_5_1, R.drawable.sticker_6_1};
        // Tabs are walked from the sixth down to the first, so the first tab is clicked after
        // another is showing. Each category lists three stickers, starting with sticker_k_1.
        for (int i = 5; i >= 0; i--) {
            ShadowDialog.getLatestDialog().findViewById(tabs[i]).performClick();
            assertEquals(3, grid.getAdapter().getCount());
            assertEquals(firsts[i], grid.getAdapter().getItem(0));
        }
        // Dismissing the dialog makes the next openPicker return a fresh dialog from
        // getLatestDialog.
        ShadowDialog.getLatestDialog().dismiss();

        StickerView sticker = addSticker(1);
        assertEquals(1, stickers.getChildCount());
        assertSame(sticker, activity.mCurrentView);
        // The square sticker of the first set lies in the middle, in the set's red.
        assertEquals(0xFFF44336, pixel(sticker, 160, 160));
        // In edit mode its delete handle sits on its top-left corner.
        assertEquals(0xFFD32F2F, pixel(sticker, 136, 136));
    }

    @Test
    public void stickersTakeEditModeMoveTurnScaleAndDelete() {
        // Both stickers land on the centre; the one added last is on top and current.
        StickerView first = addSticker(0);
        StickerView second = addSticker(0);
        assertSame(second, activity.mCurrentView);

        // The second sticker is dragged 100 px right, uncovering the first.
        drag(160, 160, 260, 160);
        // The second sticker now centres on (260, 160), so a tap at 160 hits the first and a tap
        // at 260 the second. The last tap makes the first current again for the handle drag.
        tap(160, 160);
        assertSame(first, activity.mCurrentView);
        tap(260, 160);
        assertSame(second, activity.mCurrentView);
        tap(160, 160);

        // The first one's resize handle, dragged from (184, 184) to (112, 208), doubles it and
        // turns it a quarter round, so its delete handle moves from (136, 136) to (208, 112).
        drag(184, 184, 112, 208);
        // Tapping the moved delete handle removes the first sticker, leaving the second as the
        // frame's only child.
        tap(208, 112);
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));

        // A tap on empty space ends edit mode: the handles go.
        tap(260, 160);
        assertEquals(0xFFD32F2F, pixel(second, 236, 136));
        tap(40, 300);
        assertNotEquals(0xFFD32F2F, pixel(second, 236, 136));
    }

    @Test
    public void saveWritesPictureWithStickersEmptiesTempAndOpensViewer() throws Exception {
        // Each gallery insert raises media.rows, so the count shows whether the save reached the
        // media store.
        LegacyMediaProvider media = LegacyMediaProvider.install();
        FileUtils.FILE_SUB_FOLDER.mkdirs();
        // An empty file in the temp folder, used later to check that the save empties that folder.
        new File(FileUtils.FILE_SUB_FOLDER, "picked").createNewFile();
        for (String old : FileUtils.getGalleryImages()) {
            new File(old).delete();
        }
        // Non-default values, so the reset to -1 and 0 after a save can be seen.
        ThreeDApplication.SELECTED_FRAME = 2;
        ThreeDApplication.SELECTED_FILTER = 4;
        addSticker(1);
        Set<Thread> drawers = new HashSet<>();
        // A child view records the thread of every draw. The idle and clear drop the draws of
        // normal layout, leaving only those made while saving.
        stickers.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawers.add(Thread.currentThread());
            }
        });
        idle();
        drawers.clear();

        // With a file in place of the pictures folder the save fails: no gallery row is added and
        // the screen stays.
        File folder = new File(FileUtils.FILE_MAIN_FOLDER.getPath() + ".aside");
        FileUtils.FILE_MAIN_FOLDER.renameTo(folder);
        FileUtils.FILE_MAIN_FOLDER.createNewFile();
        save();
        FileUtils.FILE_MAIN_FOLDER.delete();
        folder.renameTo(FileUtils.FILE_MAIN_FOLDER);
        assertEquals(0, media.rows);
        assertNull(shadowOf(activity).getNextStartedActivity());

        save();
        // The successful save adds one gallery row.
        assertEquals(1, media.rows);
        // Views are drawn for the picture on the main thread alone.
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawers);
        File[] saved = FileUtils.FILE_MAIN_FOLDER.listFiles(File::isFile);
        assertEquals(1, saved.length);
        // The file name must fit 3d_Pic_<digits>.png, the pattern the gallery tests also use.
        assertTrue(saved[0].getName().matches("3d_Pic_\\d+\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, picture.getWidth());
        // The red sticker is drawn into the picture at its centre. The delete handle is left out,
        // so (136, 136) keeps the photo's green band.
        assertEquals(0xFFF44336, picture.getPixel(160, 160));
        // The handle's place shows the photo.
        assertEquals(Color.GREEN, picture.getPixel(136, 136));
        assertEquals(0, FileUtils.FILE_SUB_FOLDER.listFiles().length);
        // The save resets the frame choice to -1 and the filter to 0, and opens the viewer with
        // STATUS false (the after-save case).
        assertEquals(-1, ThreeDApplication.SELECTED_FRAME);
        assertEquals(0, ThreeDApplication.SELECTED_FILTER);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(viewer.getBooleanExtra("STATUS", true));
    }

    /**
     * The menu click starts the save on a SaveBitmap thread. Each live thread of that class is
     * joined so the file is written before the checks, then the idle runs whatever the thread
     * posted back to the main looper.
     */
    private void save() throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StickersAndTextActivity.SaveBitmap) {
                thread.join();
            }
        }
        idle();
    }
}
