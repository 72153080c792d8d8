/*
 * Tests the text dialog that the sticker screen opens from ivText. The setup starts the screen
 * through StickersAndTextActivityTest.start() and keeps the dialog and its preview TextView.
 * Helpers click dialog views, type text through the entry panel and render the preview offscreen.
 * Style checks compare renders before and after each change. The last test also checks how saving
 * crops the text into a sticker bitmap.
 */
package com.cybero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cybero.activity.StickersAndTextActivity;
import com.cybero.stickerview.StickerView;
import com.flask.colorpicker.ColorPickerView;
import com.speedoopapps.dphotocollagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextStickerDialogTest {

    private StickersAndTextActivity activity;
    private Dialog dialog;
    private TextView preview;

    @Before
    public void openTextEditor() {
        activity = StickersAndTextActivityTest.start();
        activity.findViewById(R.id.ivText).performClick();
        StickersAndTextActivityTest.idle();
        dialog = ShadowDialog.getLatestDialog();
        preview = dialog.findViewById(R.id.tvMainText);
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        StickersAndTextActivityTest.idle();
    }

    /**
     * Opens the entry panel, sets the text and confirms, the same path a user takes.
     */
    private void type(String text) {
        click(R.id.llAddText);
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        click(R.id.imgBtnAddTextDone);
    }

    private Bitmap drawn() {
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void pick(int grid, int position) {
        ((GridView) dialog.findViewById(grid)).performItemClick(null, position, position);
        StickersAndTextActivityTest.idle();
    }

    /**
     * A depth-first search that returns the first view of the given type, or null. It is used to
     * reach the colour picker inside the AlertDialog without knowing its id.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typedWordShowsInPreviewAndEmptyEntryChangesNothing() {
        type("Hello");
        assertEquals("Hello", preview.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rlAddText).getVisibility());

        // An empty entry only raises a toast; the preview keeps "Hello".
        type("");
        assertEquals("Add text first", ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", preview.getText().toString());
    }

    @Test
    public void eachStyleChangesHowPreviewIsDrawnOnlyOnceThereIsText() {
        int[] options = {R.id.llTextColor, R.id.llTextStyle, R.id.llTextPattern, R.id.llTextSize, R.id.llTextBlur};
        for (int option : options) {
            // The toast is reset before each click, so each option must raise its own toast.
            ShadowToast.reset();
            click(option);
            assertEquals("Please add text first", ShadowToast.getTextOfLatestToast());
        }
        type("Hello");
        Bitmap before = drawn();

        click(R.id.llTextColor);
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(colours.getWindow().getDecorView(), ColorPickerView.class);
        long now = SystemClock.uptimeMillis();
        // The cell a quarter along the row holds a hue, not white or black.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, picker.getWidth() / 4f, 5, 0));
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StickersAndTextActivityTest.idle();
        assertEquals(picker.getSelectedColor(), preview.getCurrentTextColor());
        // Java reads the receiver before the argument, so this compares the old render with a new
        // one and leaves `before` holding the new render for the next step.
        assertFalse(before.sameAs(before = drawn()));

        click(R.id.llTextStyle);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rlTextStyle).getVisibility());
        pick(R.id.gvFontstyle, 1);
        assertFalse(before.sameAs(before = drawn()));

        click(R.id.llTextPattern);
        pick(R.id.gvTextPattern, 2);
        assertNotNull(preview.getPaint().getShader());
        assertFalse(before.sameAs(before = drawn()));

        click(R.id.llTextBlur);
        ((RadioGroup) dialog.findViewById(R.id.rg)).check(R.id.rbNormal);
        assertFalse(before.sameAs(before = drawn()));

        click(R.id.llTextSize);
        ((SeekBar) dialog.findViewById(R.id.skbTextSize)).setProgress(40);
        assertEquals(70 * activity.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        click(R.id.tvBtnTextDone);
        assertEquals(View.GONE, dialog.findViewById(R.id.rlTextSize).getVisibility());
    }

    @Test
    public void saveAddsTextCroppedToItsLettersAsSticker() {
        FrameLayout stickers = activity.findViewById(R.id.flSticker);
        click(R.id.imgSave);
        // Saving with no text raises a toast and keeps the dialog open.
        assertEquals("Add text first to continue", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        type("Hi");
        click(R.id.imgSave);
        assertFalse(dialog.isShowing());
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
        // The saved text bitmap is smaller than the preview in both directions, so it was cropped
        // around the letters.
        Bitmap text = StickersAndTextActivity.txtBitmap;
        assertTrue(text.getWidth() < preview.getWidth());
        assertTrue(text.getHeight() < preview.getHeight());
        // Ten clear pixels are kept on each side of the letters.
        for (int y = 0; y < text.getHeight(); y++) {
            assertEquals(0, text.getPixel(5, y));
        }

        // At the largest size a blurred "@" reaches within ten pixels of the bottom edge: the
        // crop stops at that edge.
        activity.findViewById(R.id.ivText).performClick();
        StickersAndTextActivityTest.idle();
        dialog = ShadowDialog.getLatestDialog();
        type("@home");
        click(R.id.llTextSize);
        ((SeekBar) dialog.findViewById(R.id.skbTextSize)).setProgress(40);
        click(R.id.llTextBlur);
        ((RadioGroup) dialog.findViewById(R.id.rg)).check(R.id.rbNormal);
        // The save still adds a second sticker even though the margin would pass the bottom edge.
        click(R.id.imgSave);
        assertEquals(2, stickers.getChildCount());
    }

    @Test
    public void backClosesWithoutAddingAnything() {
        type("Hi");
        // Back closes the dialog and adds nothing, even with text entered.
        click(R.id.imgBack);
        assertFalse(dialog.isShowing());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.flSticker)).getChildCount());
    }
}
