/*
 * Lets the user place image stickers and styled text on top of a photo, then flattens the result
 * into a PNG. onCreate binds the views and sizes the sticker frame to the bitmap held in
 * ThreeDApplication. It then routes the sticker and text buttons through onClick. Stickers are
 * picked in a grid dialog filled from StickerUtils. Text is styled in a full-screen dialog on the
 * preview tvMainText, captured to a bitmap, cropped to its visible pixels and added as a
 * StickerView. Both kinds of sticker go into flSticker and mViews, and mCurrentView tracks the one
 * in edit mode. Saving runs SaveBitmap, which draws rl on the main thread, writes the file,
 * registers it with MediaStore and opens ViewImageActivity.
 */
package com.cybero.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cybero.ThreeDApplication;
import com.cybero.adapter.FontPatternAdapter;
import com.cybero.adapter.FontStyleAdapter;
import com.cybero.adapter.StickerAdapter;
import com.cybero.stickerview.StickerUtils;
import com.cybero.stickerview.StickerView;
import com.cybero.utils.FileUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.speedoopapps.dphotocollagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * One onClick handles ivSticker, ivText and flSticker by switching on the view id, so any new
 * button registered in addListener also needs a case there.
 */
public class StickersAndTextActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * viewBitmap and viewCanvas are overwritten by every loadBitmapFromView call, so they only
     * hold the most recent capture.
     */
    private static Bitmap viewBitmap;
    private static Canvas viewCanvas;
    /**
     * Holds the last cropped text capture made by the imgSave button. It is null when
     * CropBitmapTransparency found no visible pixel.
     */
    public static Bitmap txtBitmap;
    private Toolbar toolbar;
    private FrameLayout flSticker;
    private ImageView ivStickers, ivText, imgEditStickerText;
    private ImageView ivFiltedImage;
    private RelativeLayout rl;
    /**
     * bitmap is the background taken from ThreeDApplication. bim receives rl's drawing cache while
     * saveImage runs.
     */
    private Bitmap bitmap, bim;
    /**
     * Drawable id of the sticker last tapped in the grid; it is read back from
     * StickerUtils.stickerlist at the tapped position.
     */
    private int stickerId;
    protected StickerAdapter stickerAdapter;
    /**
     * The sticker currently in edit mode. It stays null until the first sticker is added, which is
     * why setCurrentEdit and the save action check it first.
     */
    public StickerView mCurrentView;
    /**
     * Stacking list of added stickers, kept in step with flSticker's children on add and delete.
     * onTop reorders only this list; the frame's child order is not touched here.
     */
    private ArrayList<View> mViews;
    Typeface type;

    RadioGroup mRadioGroup;
    private TextView tvBtnTextDone, tvBtnBlurDone, tvBtnPatternDone, tvBtnFontStyleDone;
    private ImageView imgBtnAddTextDone;
    private RelativeLayout rlAllDrawText, rlTextSize, rlTextBlur, rlTextPattern, rlTextStyle, rlAddText;
    private LinearLayout llAddText, llTextSize, llTextColor, llTextPattern, llTextStyle, llTextBlur;
    private ImageView imgBack, imgSave, imgAddText;
    SeekBar skbTextSize;
    GridView gvTextPattern, gvFontstyle;
    /**
     * textColor is passed as the shadow colour in addTextView; the colour picker changes
     * tvMainText's own text colour instead. textSize holds the seek bar value plus 30.
     */
    private int textColor = Color.BLACK, textSize = 0;
    /**
     * Shadow offset and radius handed to addTextView on every restyle; nothing in this class
     * reassigns them after this initialisation.
     */
    float dx = 0, dy = 0, radious = 0, angle = 0;


    private LinearLayout llSeekBar;
    EditText edtText;
    private TextView tvMainText;
    /**
     * Text last confirmed with imgBtnAddTextDone. The colour, font and pattern handlers pass it
     * back to addTextView, so the preview keeps that text after each restyle.
     */
    private String text = "";
    /**
     * Asset file names in grid order. FontStyleAdapter receives this same array, so a tap at
     * position i loads fonts[i]; renaming an entry means renaming the asset to match.
     */
    String fonts[] = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.TTF", "font7.ttf", "font8.ttf", "font9.ttf", "font10.TTF",
            "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font18.ttf", "font19.ttf", "font20.ttf", "font21.ttf"};
    /**
     * Full-size pattern drawables used as a text shader. They are indexed by the same position as
     * thumb_pattern, so both arrays must keep the same length (11) and order.
     */
    int[] pattern = {R.drawable.plain, R.drawable.pattern_01, R.drawable.pattern_02, R.drawable.pattern_03, R.drawable.pattern_04,
            R.drawable.pattern_05, R.drawable.pattern_06, R.drawable.pattern_07, R.drawable.pattern_08, R.drawable.pattern_09,
            R.drawable.pattern_10};
    /**
     * Thumbnails shown in the pattern grid. Entry i here previews pattern[i], and entry 0 pairs
     * the empty panel icon with the plain drawable.
     */
    int[] thumb_pattern = {R.drawable.ic_panel_none, R.drawable.thumb_pattern_01, R.drawable.thumb_pattern_02, R.drawable.thumb_pattern_03,
            R.drawable.thumb_pattern_04, R.drawable.thumb_pattern_05, R.drawable.thumb_pattern_06, R.drawable.thumb_pattern_07,
            R.drawable.thumb_pattern_08, R.drawable.thumb_pattern_09, R.drawable.thumb_pattern_10};

    /**
     * Text editor dialog, rebuilt by every addText call. The view fields filled in addText point
     * into the latest instance.
     */
    private Dialog mDialog;
    private RelativeLayout rlMainImage;

    /**
     * bindView must run before init, because init uses toolbar and ivFiltedImage; addListener
     * needs the views that bindView found.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text);
        bindView();
        init();
        addListener();
    }

    /**
     * Looks up the views this activity keeps; rl is the layout later drawn into the saved picture.
     */
    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        ivStickers = (ImageView) findViewById(R.id.ivSticker);
        ivText = (ImageView) findViewById(R.id.ivText);
        flSticker = (FrameLayout) findViewById(R.id.flSticker);
        ivFiltedImage = (ImageView) findViewById(R.id.ivFilterImage);
        rl = (RelativeLayout) findViewById(R.id.rlMain);
    }

    /**
     * Requires ThreeDApplication.bitmap to be set before this activity starts, since its size is
     * read here without a null check.
     */
    private void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mViews = new ArrayList<>();
        bitmap = ThreeDApplication.bitmap;
        ivFiltedImage.setImageBitmap(bitmap);
        // The frame is given the bitmap's pixel width and height, so stickers laid out with
        // MATCH_PARENT cover exactly the image area.
        flSticker.getLayoutParams().height = bitmap.getHeight();
        flSticker.getLayoutParams().width = bitmap.getWidth();
        flSticker.requestLayout();
    }

    private void addListener() {
        ivStickers.setOnClickListener(this);
        ivText.setOnClickListener(this);
        flSticker.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sticker_text, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The save action first takes the current sticker out of edit mode, then starts the save. The
     * home arrow is handled separately and falls back to the normal back behaviour.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            // The SaveBitmap constructor shows its progress dialog right away on this main thread;
            // start then runs the thread, which posts the actual save back here.
            new SaveBitmap(this).start();
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a sticker picker with six category buttons. Each button clears
     * StickerUtils.stickerlist, refills it with one category and gives the grid a new adapter over
     * it. A tap on a grid item reads the same shared list by position, adds that sticker and
     * closes the dialog. A tap outside the dialog also closes it.
     */
    public void showStickerDialog() {
        Dialog dial = new Dialog(this);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.dialog_sticker);
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dial.setCanceledOnTouchOutside(true);

        final ImageView imgC1 = (ImageView) dial.findViewById(R.id.imgC1);
        final ImageView imgC2 = (ImageView) dial.findViewById(R.id.imgC2);
        final ImageView imgC3 = (ImageView) dial.findViewById(R.id.imgC3);
        final ImageView imgC4 = (ImageView) dial.findViewById(R.id.imgC4);
        final ImageView imgC5 = (ImageView) dial.findViewById(R.id.imgC5);
        final ImageView imgC6 = (ImageView) dial.findViewById(R.id.imgC6);
        final GridView gvStickerList = (GridView) dial.findViewById(R.id.gvStickerList);

        // Category 1 is loaded before the dialog shows, so the grid is never empty on opening.
        StickerUtils.clearStickerList();
        StickerUtils.setStickerList1();
        stickerAdapter = new StickerAdapter(getApplicationContext(), StickerUtils.stickerlist);
        gvStickerList.setAdapter(stickerAdapter);

        imgC1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerUtils.clearStickerList();
                StickerUtils.setStickerList1();
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerUtils.stickerlist);
                gvStickerList.setAdapter(stickerAdapter);
            }
        });

        imgC2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerUtils.clearStickerList();
                StickerUtils.setStickerList2();
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerUtils.stickerlist);
                gvStickerList.setAdapter(stickerAdapter);
            }
        });

        imgC3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerUtils.clearStickerList();
                StickerUtils.setStickerList3();
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerUtils.stickerlist);
                gvStickerList.setAdapter(stickerAdapter);
            }
        });

        imgC4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerUtils.clearStickerList();
                StickerUtils.setStickerList4();
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerUtils.stickerlist);
                gvStickerList.setAdapter(stickerAdapter);
            }
        });

        imgC5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerUtils.clearStickerList();
                StickerUtils.setStickerList5();
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerUtils.stickerlist);
                gvStickerList.setAdapter(stickerAdapter);
            }
        });

        imgC6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickerUtils.clearStickerList();
                StickerUtils.setStickerList6();
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerUtils.stickerlist);
                gvStickerList.setAdapter(stickerAdapter);
            }
        });

        gvStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes StickerUtils.stickerlist, which is the list the current
                // adapter was built on; the list and the adapter have to come from the same
                // category.
                stickerId = StickerUtils.stickerlist.get(i);
                addStickerView(stickerId);
                dial.dismiss();
            }
        });

        dial.show();
    }


    /**
     * Wraps a drawable resource in a StickerView that fills the frame, records it in mViews and
     * makes it the current sticker. Its listener removes it from the list and the frame on delete.
     * It hands edit mode over on onEdit, and moves the sticker to the end of mViews on onTop.
     */
    private void addStickerView(int id) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(id);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                flSticker.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // For example, with mViews as [A, B, C], onTop(A) finds position 0, removes A to
                // leave [B, C], then appends it to give [B, C, A]. A sticker already last returns
                // at once.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        flSticker.addView(stickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on. The null check covers the very first sticker.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Opens the full-screen text editor. Its bottom buttons toggle the add, size, blur, pattern
     * and style panels, and opening one panel hides the others. Every style change is applied
     * straight to the preview tvMainText. The save button captures that preview as a bitmap and
     * adds it as a sticker. Most style buttons refuse to act while the preview is empty or the add
     * panel is open.
     */
    protected void addText() {
        mDialog = new Dialog(StickersAndTextActivity.this, R.style.AppTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Pan mode shifts the dialog so the edit field stays visible above the soft keyboard.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mDialog.setContentView(R.layout.dialog_text);

        TextView tvNavText = (TextView) mDialog.findViewById(R.id.tvNavText);
        tvMainText = (TextView) mDialog.findViewById(R.id.tvMainText);
        mRadioGroup = (RadioGroup) mDialog.findViewById(R.id.rg);
        // Checked before the change listener is attached further down, so this initial check
        // triggers no callback.
        mRadioGroup.check(R.id.rbNone);
        imgAddText = (ImageView) mDialog.findViewById(R.id.imgAddText);
        imgAddText.setImageResource(R.drawable.btn_add_text);

        tvBtnTextDone = (TextView) mDialog.findViewById(R.id.tvBtnTextDone);
        tvBtnBlurDone = (TextView) mDialog.findViewById(R.id.tvBtnBlurDone);
        tvBtnPatternDone = (TextView) mDialog.findViewById(R.id.tvBtnPatternDone);
        tvBtnFontStyleDone = (TextView) mDialog.findViewById(R.id.tvBtnFontStyleDone);
        imgBtnAddTextDone = (ImageView) mDialog.findViewById(R.id.imgBtnAddTextDone);

        rlAllDrawText = (RelativeLayout) mDialog.findViewById(R.id.rlAllDrawText);
        rlTextSize = (RelativeLayout) mDialog.findViewById(R.id.rlTextSize);
        rlTextBlur = (RelativeLayout) mDialog.findViewById(R.id.rlTextBlur);
        rlTextPattern = (RelativeLayout) mDialog.findViewById(R.id.rlTextPattern);
        rlTextStyle = (RelativeLayout) mDialog.findViewById(R.id.rlTextStyle);
        rlAddText = (RelativeLayout) mDialog.findViewById(R.id.rlAddText);

        llAddText = (LinearLayout) mDialog.findViewById(R.id.llAddText);
        llTextSize = (LinearLayout) mDialog.findViewById(R.id.llTextSize);
        llTextColor = (LinearLayout) mDialog.findViewById(R.id.llTextColor);
        llTextPattern = (LinearLayout) mDialog.findViewById(R.id.llTextPattern);
        llTextStyle = (LinearLayout) mDialog.findViewById(R.id.llTextStyle);
        llTextBlur = (LinearLayout) mDialog.findViewById(R.id.llTextBlur);

        imgBack = (ImageView) mDialog.findViewById(R.id.imgBack);
        imgSave = (ImageView) mDialog.findViewById(R.id.imgSave);
        skbTextSize = (SeekBar) mDialog.findViewById(R.id.skbTextSize);
        gvTextPattern = (GridView) mDialog.findViewById(R.id.gvTextPattern);
        gvFontstyle = (GridView) mDialog.findViewById(R.id.gvFontstyle);
        edtText = (EditText) mDialog.findViewById(R.id.edtText);


        // Back arrow closes the editor without adding anything to the photo.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // Opens the add panel only if it is hidden, prefills the field with the current preview
        // text, and closes the other panels; tapping again while it is open does nothing.
        llAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rlAddText.getVisibility() == View.GONE) {
                    rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                    rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    rlAddText.setVisibility(View.VISIBLE);
                    edtText.setText(tvMainText.getText());

                    rlTextBlur.setVisibility(View.GONE);
                    rlTextSize.setVisibility(View.GONE);

                    rlTextPattern.setVisibility(View.GONE);
                    rlTextStyle.setVisibility(View.GONE);
                }

            }
        });

        // The preview's touch listener returns whatever this detector reports, and a double tap is
        // consumed with no other effect.
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        tvMainText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);

            }
        });


        // Hides the size panel (rlTextSize); the pattern, style and blur done buttons below do the
        // same for their own panels.
        tvBtnTextDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                rlTextSize.setVisibility(View.GONE);
            }
        });

        tvBtnPatternDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                rlTextPattern.setVisibility(View.GONE);
            }
        });

        tvBtnFontStyleDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                rlTextStyle.setVisibility(View.GONE);
            }
        });

        // The second listener set on tvBtnFontStyleDone replaces the one above, so this one is
        // what runs.
        tvBtnFontStyleDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                rlTextStyle.setVisibility(View.GONE);
            }
        });

        tvBtnBlurDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                rlTextBlur.setVisibility(View.GONE);
            }
        });

        // Confirms the typed text: it hides the keyboard, rejects an empty field with a toast,
        // otherwise puts the text on the preview and closes the add panel.
        imgBtnAddTextDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any view in the dialog works as caller here, because only its context and window
                // token are used, after the 100 ms delay in closeInput.
                closeInput(tvBtnTextDone);

                // Only an empty string is rejected; text made only of spaces passes and is
                // applied.
                if (edtText.getText().toString().equals("")) {

                    Toast.makeText(StickersAndTextActivity.this, "Add text first", Toast.LENGTH_SHORT).show();
                } else {

                    text = edtText.getText().toString();

                    addTextView(text, radious, dx, dy);

                    rlAddText.setVisibility(View.GONE);
                    rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                    rlAddText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));

                }

                // The field is cleared on both branches. Reopening the add panel refills it from
                // tvMainText, not from this field.
                edtText.setText("");
            }
        });

        // Opens a colour wheel starting at white, but only when the preview has text and the add
        // panel is closed. The other panels are hidden whether or not the picker opened.
        llTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tvMainText.getText().toString().equalsIgnoreCase("") && rlAddText.getVisibility() == View.GONE) {
                    ColorPickerDialogBuilder
                            .with(StickersAndTextActivity.this, R.style.AppDialog_APPCOLOR)
                            .setTitle("Choose color")
                            .initialColor(getResources().getColor(android.R.color.white))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER) // CIRCLE ,FLOWER
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int selectedColor) {
                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    // A pattern shader on the paint would take priority over the
                                    // plain colour, so it is cleared before the chosen colour is
                                    // set.
                                    tvMainText.getPaint().setShader(null);
                                    tvMainText.setTextColor(selectedColor);
                                    // Restores the confirmed text and the shadow layer after the
                                    // colour change.
                                    addTextView(text, radious, dx, dy);

                                }

                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();
                } else {
                    Toast.makeText(StickersAndTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }
                rlTextBlur.setVisibility(View.GONE);
                rlTextSize.setVisibility(View.GONE);

                rlTextStyle.setVisibility(View.GONE);
                rlTextPattern.setVisibility(View.GONE);
            }
        });

        // Toggles the font panel when there is text and the add panel is closed. The adapter and
        // item listener are rebuilt on each tap, including the one that hides the panel.
        llTextStyle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!tvMainText.getText().toString().equalsIgnoreCase("")
                        && rlAddText.getVisibility() == View.GONE) {

                    if (rlTextStyle.getVisibility() == View.GONE) {
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextStyle.setVisibility(View.VISIBLE);
                    } else {
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextStyle.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextStyle.setVisibility(View.GONE);
                    }

                    rlTextBlur.setVisibility(View.GONE);
                    rlTextSize.setVisibility(View.GONE);

                    rlTextPattern.setVisibility(View.GONE);


                    FontStyleAdapter adapter = new FontStyleAdapter(StickersAndTextActivity.this, fonts);
                    gvFontstyle.setAdapter(adapter);
                    gvFontstyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Loads the tapped font from the app's assets by its file name and
                            // applies it to the preview only; other stickers keep their captured
                            // pixels.
                            type = Typeface.createFromAsset(getAssets(), fonts[i]);
                            tvMainText.setTypeface(type);
                            addTextView(text, radious, dx, dy);

                        }
                    });
                } else {
                    Toast.makeText(StickersAndTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Toggles the pattern panel under the same text and add-panel conditions as the colour and
        // font buttons.
        llTextPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!tvMainText.getText().toString().equalsIgnoreCase("")
                        && rlAddText.getVisibility() == View.GONE) {

                    if (rlTextPattern.getVisibility() == View.GONE) {
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextPattern.setVisibility(View.VISIBLE);
                    } else {
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextPattern.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextPattern.setVisibility(View.GONE);
                    }

                    rlTextBlur.setVisibility(View.GONE);
                    rlTextSize.setVisibility(View.GONE);

                    rlTextStyle.setVisibility(View.GONE);


                    FontPatternAdapter adapter = new FontPatternAdapter(StickersAndTextActivity.this, thumb_pattern);
                    gvTextPattern.setAdapter(adapter);
                    gvTextPattern.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The tapped pattern is decoded and tiled with REPEAT in both
                            // directions as the paint's shader, so it fills the glyphs in place of
                            // the flat colour until a colour is picked again.
                            Paint paint = tvMainText.getPaint();
                            paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), pattern[i]),
                                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                            addTextView(text, radious, dx, dy);

                        }
                    });
                } else {
                    Toast.makeText(StickersAndTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Toggles the size panel when there is text and the add panel is closed, and hides the
        // blur, pattern and style panels.
        llTextSize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!tvMainText.getText().toString().equalsIgnoreCase("")
                        && rlAddText.getVisibility() == View.GONE) {

                    if (rlTextSize.getVisibility() == View.GONE) {
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextSize.setVisibility(View.VISIBLE);
                    } else {
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextSize.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextSize.setVisibility(View.GONE);
                    }

                    rlTextBlur.setVisibility(View.GONE);
                    rlTextPattern.setVisibility(View.GONE);
                    rlTextStyle.setVisibility(View.GONE);
                } else {
                    Toast.makeText(StickersAndTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Toggles the blur panel under the same conditions and hides the other three panels.
        llTextBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvMainText.getText().toString().equalsIgnoreCase("")
                        && rlAddText.getVisibility() == View.GONE) {

                    if (rlTextBlur.getVisibility() == View.GONE) {
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextBlur.setVisibility(View.VISIBLE);
                    } else {
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
                        rlTextBlur.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
                        rlTextBlur.setVisibility(View.GONE);
                    }

                    rlTextSize.setVisibility(View.GONE);
                    rlTextPattern.setVisibility(View.GONE);
                    rlTextStyle.setVisibility(View.GONE);
                } else {
                    Toast.makeText(StickersAndTextActivity.this, "Please add text first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // rbNone removes any mask filter; each other button applies a BlurMaskFilter of its style
        // through applyBlurMaskFilter. Choosing a new style replaces the previous filter, not
        // stacking on it.
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rbNone) {
                            // Mask filters are not drawn by hardware acceleration, so the preview
                            // is switched to a software layer before filters are set or cleared.
                            tvMainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            tvMainText.getPaint().setMaskFilter(null);
                        }
                        if (checkedId == R.id.rbInner) {
                            applyBlurMaskFilter(tvMainText, BlurMaskFilter.Blur.INNER);
                        }
                        if (checkedId == R.id.rbNormal) {
                            applyBlurMaskFilter(tvMainText, BlurMaskFilter.Blur.NORMAL);
                        }
                        if (checkedId == R.id.rbOuter) {
                            applyBlurMaskFilter(tvMainText, BlurMaskFilter.Blur.OUTER);
                        }
                        if (checkedId == R.id.rbSolid) {
                            applyBlurMaskFilter(tvMainText, BlurMaskFilter.Blur.SOLID);
                        }
                    }
                });

        // Set before the listener is attached, so the preview keeps its layout size until the bar
        // is moved. Each move sets progress + 30 as the size in sp, for example 10 gives 40.
        skbTextSize.setProgress(10);
        skbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSize = progress + 30;
                tvMainText.setTextSize(textSize);

            }
        });

        // Enables the drawing cache that the save button reads with getDrawingCache.
        tvMainText.setDrawingCacheEnabled(true);
        // Turns the preview into a sticker. The drawing cache is shown in a detached ImageView and
        // redrawn into a new bitmap by loadBitmapFromView. The result is cropped to its visible
        // pixels and added to the frame, then the dialog closes.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tvMainText.getText().toString().equals("")) {
                    Toast.makeText(StickersAndTextActivity.this, "Add text first to continue", Toast.LENGTH_SHORT).show();

                } else {

                    ImageView img = new ImageView(getApplicationContext());
                    tvMainText.buildDrawingCache();
                    img.setImageBitmap(tvMainText.getDrawingCache());
                    img.setVisibility(View.GONE);
                    // The ImageView is never attached or laid out, so its measured height is 0 and
                    // loadBitmapFromView measures it itself before drawing.
                    txtBitmap = loadBitmapFromView(img);

                    // Returns null when every pixel of the capture is transparent.
                    txtBitmap = CropBitmapTransparency(txtBitmap);


                    addTextStickerView(txtBitmap);

                    mDialog.dismiss();
                }


            }
        });

        mDialog.show();
        // Attached after show. The back key closes the dialog only on its release and when the
        // press was not cancelled, so a single press causes one dismiss.
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        mDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

    }


    /**
     * Works like addStickerView but wraps an already rendered bitmap, here the captured text. It
     * has the same delete, edit-handover and onTop reordering behaviour.
     */
    private void addTextStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                flSticker.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        flSticker.addView(stickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }


    /**
     * The blur radius grows with the text: getTextSize is in pixels, so 40 sp on a density-2
     * screen gives 80 px and a radius of 8.
     */
    private void applyBlurMaskFilter(TextView tv, BlurMaskFilter.Blur blurStyle) {
        float radius = tv.getTextSize() / 10;
        BlurMaskFilter filter = new BlurMaskFilter(radius, blurStyle);
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(filter);
    }


    /**
     * Scans every pixel to find the smallest box holding all non-transparent pixels, then crops to
     * that box plus a margin. The min values start at the full size and the max values at -1, so a
     * bitmap with no visible pixel leaves max below min and null is returned. For example, in a
     * 200x100 bitmap with visible pixels at x 20 to 150 and y 30 to 60, the crop starts at (10,
     * 20) and is 150 wide and 50 high.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // The top byte of the ARGB colour int is the alpha channel, from 0 (fully
                // transparent) to 255.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and a margin of up to 10 pixels inside its edges,
        // and return:
        int left = Math.max(minX - 10, 0);
        int top = Math.max(minY - 10, 0);
        return Bitmap.createBitmap(sourceBitmap, left, top,
                Math.min(maxX + 10, sourceBitmap.getWidth()) - left,
                Math.min(maxY + 10, sourceBitmap.getHeight()) - top);
    }


    /**
     * Renders a view into a new ARGB_8888 bitmap. A view not yet measured is measured and laid out
     * at its own size first; a measured view is drawn at its current width and height. The result
     * is also kept in the static viewBitmap.
     */
    public static Bitmap loadBitmapFromView(View v) {

        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(viewCanvas);
        } else {
            viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(viewCanvas);
        }

        return viewBitmap;
    }


    /**
     * Sets the preview text and a shadow layer built from the given radius and offsets, coloured
     * with textColor.
     */
    private void addTextView(String srt, float radious, float dx, float dy) {
        tvMainText.setText(srt);
        tvMainText.setShadowLayer(radious, dx, dy, textColor);
    }


    /**
     * Hides the soft keyboard 100 ms after the call, using the caller's window token, so the hide
     * runs after the current click has been handled.
     */
    public static void closeInput(final View caller) {
        caller.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) caller.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(caller.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Tapping empty space in the frame takes the current sticker out of edit mode. mCurrentView
     * stays set, so a later onEdit can still switch it off.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSticker:
                showStickerDialog();
                break;
            case R.id.ivText:
                addText();
                break;
            case R.id.flSticker:
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                break;
        }
    }

    /**
     * Must be constructed on the main thread, since the constructor shows its progress dialog, and
     * the dialog is dismissed only inside the posted save.
     */
    public class SaveBitmap extends Thread {
        ProgressDialog saveBitmapDialog;

        public SaveBitmap(Context context) {
            saveBitmapDialog = new ProgressDialog(context);
            saveBitmapDialog.setIndeterminate(true);
            saveBitmapDialog.setCancelable(false);
            saveBitmapDialog.setMessage("Please Wait...");
            saveBitmapDialog.show();
        }


        /**
         * Calls on {@link java.lang.Thread#start()}
         */
        @Override
        public void run() {
            // Views may be drawn on the main thread alone, so the save runs there. Exceptions
            // from saving are caught, so the dismiss below is still reached.
            runOnUiThread(() -> {
                try {
                    saveImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveBitmapDialog.dismiss();
            });
        }
    }

    /**
     * Draws the whole of rl, background and stickers, from its drawing cache, then writes it
     * through saveBitmap. After that it deletes the temporary file, resets the selected frame and
     * filter in ThreeDApplication, opens ViewImageActivity and finishes this activity. An
     * IOException from saveBitmap skips all of those later steps.
     */
    public void saveImage() throws IOException {
        rl.setDrawingCacheEnabled(true);
        rl.buildDrawingCache(true);
        bim = rl.getDrawingCache();

        saveBitmap(bim);
        // The cache is disabled only after saveBitmap has compressed it, since disabling it
        // releases the cached bitmap that bim refers to.
        rl.setDrawingCacheEnabled(false);
        FileUtils.deleteTempFile();
        ThreeDApplication.SELECTED_FRAME = -1;
        ThreeDApplication.SELECTED_FILTER = 0;

        Intent shareIntent = new Intent(StickersAndTextActivity.this, ViewImageActivity.class);
        // Opens ViewImageActivity with the clear-top and clear-task flags, passing CLICKED_ITEM as
        // 0 and STATUS as false.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shareIntent.putExtra("CLICKED_ITEM", 0);
        shareIntent.putExtra("STATUS", false);
        startActivity(shareIntent);
        finish();
    }

    /**
     * Null or recycled bitmaps are skipped silently, so nothing is written and no gallery row is
     * added. A file that cannot be written is removed and the failure is thrown.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        // The return value is not checked; a folder that could not be made shows up as an
        // IOException when the stream is opened below, which the catch handles.
        FileUtils.FILE_MAIN_FOLDER.mkdirs();
        // The file name gets a random suffix from 0 to 9999, for example 3d_Pic_42.png. A number
        // whose file already exists is drawn again, so no earlier picture is overwritten.
        File file;
        do {
            int random = new Random().nextInt(10000);
            file = new File(FileUtils.FILE_MAIN_FOLDER, String.format("%s_%d.png", "3d_Pic", random));
        } while (file.exists());

        // The gallery row is inserted only once the file is written and closed.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Could not write " + file);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        // Registers the written file with the gallery under the fixed title 3d_Pic, as a PNG, with
        // its absolute path in the DATA column.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "3d_Pic");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

}
