package com.cybero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cybero.activity.ImageProcessActivity;
import com.cybero.activity.StickersAndTextActivity;
import com.cybero.adapter.FilterAdapter;
import com.cybero.adapter.ShapesAdapter;
import com.speedoopapps.dphotocollagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessActivityTest {

    private ImageProcessActivity activity;
    private RecyclerView list;
    private ImageView photo;

    @Before
    public void startEditor() throws Exception {
        ThreeDApplication.SELECTED_FRAME = -1;
        ThreeDApplication.SELECTED_FILTER = 0;
        activity = start(TestImages.writePng(300, 100).getPath());
        list = activity.findViewById(R.id.rvBindItems);
        photo = activity.findViewById(R.id.imageView);
    }

    /** Starts the editor as the start screen does, on a photo of three bands. */
    static ImageProcessActivity start(String path) {
        Intent intent = new Intent().putExtra("SELECTED_BITMAP", path);
        ImageProcessActivity activity = Robolectric.buildActivity(ImageProcessActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Bitmap shown() {
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void photoOpensAsCentreCroppedSquareOfScreenWidth() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = shown();
        assertEquals(width, bitmap.getWidth());
        assertEquals(width, bitmap.getHeight());
        // The middle band of a 3:1 photo fills the whole square.
        assertEquals(Color.GREEN, bitmap.getPixel(0, 0));
        assertEquals(Color.GREEN, bitmap.getPixel(width - 1, width - 1));
    }

    @Test
    public void frameTapLaysFrameOverPhotoAndFramesButtonHidesList() {
        assertTrue(list.getAdapter() instanceof ShapesAdapter);
        ImageView top = activity.findViewById(R.id.topImage);
        row(1).performClick();
        assertEquals(1, ThreeDApplication.SELECTED_FRAME);
        assertEquals(R.drawable.frame_2, shadowOf(top.getDrawable()).getCreatedFromResId());
        int accent = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, background(row(1)));
        assertEquals(Color.WHITE, background(row(0)));

        activity.findViewById(R.id.ivChooseFrame).performClick();
        assertEquals(View.INVISIBLE, list.getVisibility());
        activity.findViewById(R.id.ivChooseFrame).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void effectTapFiltersPhotoAndMovesHighlight() {
        Bitmap before = shown();
        activity.findViewById(R.id.ivChooseEffects).performClick();
        assertTrue(list.getAdapter() instanceof FilterAdapter);
        assertEquals(25, list.getAdapter().getItemCount());
        row(3).performClick();
        assertEquals(3, ThreeDApplication.SELECTED_FILTER);
        assertFalse(before.sameAs(shown()));
        assertEquals(activity.getResources().getColor(R.color.colorAccent), background(row(3)));
        assertEquals(Color.WHITE, background(row(0)));
        // The first thumbnail is the photo untouched.
        row(0).performClick();
        assertTrue(before.sameAs(shown()));

        activity.findViewById(R.id.ivChooseEffects).performClick();
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void flipMirrorsPhotoAndFlippingBackKeepsFilter() {
        ImageView flip = activity.findViewById(R.id.ivOrientation);
        activity.findViewById(R.id.ivChooseEffects).performClick();
        row(2).performClick();
        Bitmap filtered = shown();
        int last = filtered.getWidth() - 1;

        flip.performClick();
        Bitmap mirrored = shown();
        assertEquals(filtered.getPixel(0, 5), mirrored.getPixel(last, 5));
        assertEquals(R.drawable.ic_flip_left, shadowOf(flip.getDrawable()).getCreatedFromResId());

        flip.performClick();
        assertTrue(filtered.sameAs(shown()));
        assertEquals(R.drawable.ic_flip_right, shadowOf(flip.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void photoMovesScalesAndTurnsUnderFingers() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 90);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(-10, photo.getTranslationY(), 0.01);
        touch(MotionEvent.ACTION_UP, 130, 90);

        // Two fingers 40 px apart move to 80 px apart, turned a quarter round.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 140, 100);
        touch(MotionEvent.ACTION_MOVE, 120, 80, 120, 160);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The listener gets the view's own coordinates; these are given in the parent's.
            float[] local = {xy[2 * i] - photo.getLeft(), xy[2 * i + 1] - photo.getTop()};
            android.graphics.Matrix inverse = new android.graphics.Matrix();
            photo.getMatrix().invert(inverse);
            inverse.mapPoints(local);
            coords[i].x = local[0];
            coords[i].y = local[1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        shadowOf(photo).getOnTouchListener().onTouch(photo, event);
    }

    @Test
    public void nextTakesPhotoWithFrameToStickerScreen() {
        row(0).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_next);
        Bitmap composed = ThreeDApplication.bitmap;
        int width = shown().getWidth();
        assertEquals(width, composed.getWidth());
        assertEquals(width, composed.getHeight());
        assertEquals(0xFFE91E63, composed.getPixel(2, width / 2));
        assertEquals(Color.GREEN, composed.getPixel(width / 2, width / 2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickersAndTextActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeDiscarding() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(null, dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
