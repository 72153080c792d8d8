package com.cybero.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybero.ThreeDApplication;
import com.cybero.adapter.FilterAdapter;
import com.cybero.adapter.ShapesAdapter;
import com.cybero.interfaces.FilterCallback;
import com.cybero.utils.EffectThumbItems;
import com.cybero.utils.FileUtils;
import com.cybero.utils.FilterUtils;
import com.cybero.utils.ThumbManager;
import com.cybero.widget.MultiTouchListener;
import com.speedoopapps.dphotocollagemaker.R;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * This activity handles bitmap processing like effect , filters , Frame change
 * and opens the sticker screen
 */
public class ImageProcessActivity extends AppCompatActivity implements
        View.OnClickListener, FilterCallback {

    private Toolbar toolbar;
    private ImageView imageView, ivTop, ivChooseEffect, ivOrientation, ivChooseFrame;
    private RecyclerView rvBindItems;
    private RelativeLayout rootRelative;
    private String selectedBitmapPath;
    private Bitmap tempBitmap, bim;

    private int SCREEN_WIDTH;

    private int SCREEN_HEIGHT;

    private List<EffectThumbItems> thumbItems;

    private FilterAdapter filterAdapter;

    private Filter appliedFilter;

    private ShapesAdapter shapesAdapter;

    private static final int FLIP_VERTICAL = 1;

    private static final int FLIP_HORIZONTAL = 2;

    /**
     * Starts at FLIP_VERTICAL, which this activity uses to mean the photo is not mirrored.
     */
    private int CURRENT_ORENTATION = FLIP_VERTICAL;

    private boolean isFramesVisible = true;

    private boolean isEffectTabVisivle = false;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_process_image);

        bindView();
        init();
        addListener();

    }


    /**
     * This method binds all view elements to xml
     */
    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        imageView = (ImageView) findViewById(R.id.imageView);
        ivTop = (ImageView) findViewById(R.id.topImage);
        rvBindItems = (RecyclerView) findViewById(R.id.rvBindItems);
        rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);
        ivChooseEffect = (ImageView) findViewById(R.id.ivChooseEffects);
        ivChooseFrame = (ImageView) findViewById(R.id.ivChooseFrame);
        ivOrientation = (ImageView) findViewById(R.id.ivOrientation);
    }


    /**
     * set screen size according to device
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void getDisplaySize() {

        Display mdisp = getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealSize reports the full display, including areas used by system bars.
            mdisp.getRealSize(mdispSize);
            SCREEN_WIDTH = mdispSize.x;
            SCREEN_HEIGHT = mdispSize.y;
        } else {
            // ** These methods are Depreciated.
            SCREEN_WIDTH = mdisp.getWidth();
            SCREEN_HEIGHT = mdisp.getHeight();
        }

    }

    /**
     * initialization work is done here
     */
    private void init() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Must run before the sizing and getBitmap calls below, since both read SCREEN_WIDTH and
        // it stays 0 until this sets it.
        getDisplaySize();
        // The launching Intent must carry extras, because getExtras() returns null without them.
        // SELECTED_BITMAP is a file path that getBitmap decodes.
        selectedBitmapPath = getIntent().getExtras().getString(
                "SELECTED_BITMAP");
        // The canvas is a square whose side is the screen width, so the photo and the frame
        // overlay share one size.
        rootRelative.getLayoutParams().height = SCREEN_WIDTH;
        rootRelative.getLayoutParams().width = SCREEN_WIDTH;
        rootRelative.setGravity(RelativeLayout.CENTER_IN_PARENT);
        rootRelative.requestLayout();


        tempBitmap = getBitmap(selectedBitmapPath);
        imageView.setImageBitmap(tempBitmap);


        int colorPrimary = getResources().getColor(R.color.colorPrimaryDark);
        // The frames tab starts highlighted, matching isFramesVisible = true and the shapes
        // adapter set below.
        ivChooseFrame.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);

        // Thumbnails are built in a posted Runnable. thumbItems stays null until onCreate has
        // returned and the main looper runs it.
        bindImageFilterData();


        setUpRecyclerView();

    }


    /**
     * sticker screen load
     */

    private void loadStickerActivity() {
        Intent in = new Intent(ImageProcessActivity.this,
                StickersAndTextActivity.class);
        startActivity(in);
    }


    /**
     * this method read a file related to filesystem make it scale to size of screen and return it
     *
     * @param path ponts to file location
     * @return Bitmap
     */
    private Bitmap getBitmap(String path) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
        if (bitmap != null) {
            // Each call decodes the file again, so callers get a fresh, unfiltered, unflipped
            // square of SCREEN_WIDTH. The result is null if the file cannot be decoded.
            bitmap = scaleCenterCrop(bitmap, SCREEN_WIDTH, SCREEN_WIDTH);
        }
        return bitmap;
    }


    /**
     * this method handles scale and cropping bitmap for making
     *
     * @param source
     * @param newHeight set size of height
     * @param newWidth  set size of width
     * @return Bitmap
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width,
        // respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // The larger factor makes the scaled image cover the whole target, with the overflow
        // cropped. For example, 4000x3000 into 1080x1080 gives xScale 0.27 and yScale 0.36, so
        // scale 0.36 and a 1440x1080 scaled image.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        // A negative offset centers the overflow. In the 1440x1080 example, left is -180 and top
        // is 0, so 180 px are cut from each side.
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top
                + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our
        // new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
                source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * This method set resourse to ivTop imageview
     * set image according to selected frame
     *
     * @param res set Imageresource(ivTop) for setting transperent frame
     */
    public void setFrame(int res) {
        // Reasserts the square canvas size, then places the frame resource in ivTop, which sits
        // over the photo.
        rootRelative.getLayoutParams().height = SCREEN_WIDTH;
        rootRelative.getLayoutParams().width = SCREEN_WIDTH;
        rootRelative.requestLayout();
        rootRelative.setGravity(RelativeLayout.CENTER_IN_PARENT);
        ivTop.setImageResource(res);
    }

    /**
     * Here Thumbs manager manages thumbs for setting up effects with thumbnail
     */
    private void setEffectThumbs() {
        filterAdapter = new FilterAdapter(ImageProcessActivity.this, this,
                thumbItems);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                ImageProcessActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvBindItems.setLayoutManager(mLayoutManager);
        rvBindItems.setItemAnimator(new DefaultItemAnimator());
        rvBindItems.setAdapter(filterAdapter);
        // A new adapter replaces the shapes adapter each time the effects tab opens.
        filterAdapter.notifyDataSetChanged();
    }


    /**
     * each Item has unique filters we just save it into a list to manage adapter
     * effects adapter list is here created
     */
    private void bindImageFilterData() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                ThumbManager.clearThumbs();
                new FilterUtils(ImageProcessActivity.this);

                for (int i = 0; i < FilterUtils.filters.size(); i++) {
                    EffectThumbItems thumb = new EffectThumbItems();
                    thumb.image = tempBitmap;
                    // Index 0 is added without a filter and becomes the untouched entry. From
                    // index 1 on, each thumb carries FilterUtils.filters.get(i), so the filter at
                    // index 0 is never attached. All thumbs share the one tempBitmap.
                    if (i >= 1) {
                        thumb.filter = FilterUtils.filters.get(i);
                        ThumbManager.addThumb(thumb);
                    } else {
                        ThumbManager.addThumb(thumb);
                    }

                }
                // setEffectThumbs reads this list, so the effects tab depends on this Runnable
                // having run first.
                thumbItems = ThumbManager.processThumbs(ImageProcessActivity.this);
            }
        };

        handler.post(r);

    }

    /**
     * frame/shape adapter init with manager
     */
    private void setUpRecyclerView() {
        shapesAdapter = new ShapesAdapter(ImageProcessActivity.this);
        rvBindItems.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        rvBindItems.setItemAnimator(new DefaultItemAnimator());
        rvBindItems.setAdapter(shapesAdapter);
    }


    /**
     * Here all listeners are binded to views
     */
    private void addListener() {
        imageView.setOnTouchListener(new MultiTouchListener());
        ivChooseEffect.setOnClickListener(this);
        ivChooseFrame.setOnClickListener(this);
        ivOrientation.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_image_process, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {

            // Captures rootRelative, which holds the photo and the frame overlay together. The
            // copy is made before the cache is disabled, because disabling it may release the
            // cached bitmap.
            rootRelative.setDrawingCacheEnabled(true);
            rootRelative.buildDrawingCache(true);
            ThreeDApplication.bitmap = Bitmap.createBitmap(rootRelative.getDrawingCache(true));
            rootRelative.setDrawingCacheEnabled(false);

            loadStickerActivity();

        }
        // Routes the toolbar up button through the discard confirmation as well.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {

        // rvBindItems is shared by the frames and effects lists. The two flags record which one is
        // showing. Tapping the active tab hides the list and clears that icon's tint; tapping the
        // other tab switches the adapter.
        switch (view.getId()) {
            case R.id.ivChooseFrame: {
                int colorPrimary = getResources().getColor(R.color.colorPrimaryDark);
                ivChooseFrame.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
                ivChooseEffect.setColorFilter(null);
                // Frames showing alone means this tap hides them. Any other state shows the frames
                // list again.
                if (isFramesVisible && !isEffectTabVisivle) {
                    rvBindItems.setVisibility(View.INVISIBLE);
                    isFramesVisible = false;
                    ivChooseFrame.setColorFilter(null);

                } else if (!isFramesVisible && isEffectTabVisivle) {
                    rvBindItems.setVisibility(View.VISIBLE);
                    isFramesVisible = true;
                    isEffectTabVisivle = false;
                    setUpRecyclerView();
                } else {
                    rvBindItems.setVisibility(View.VISIBLE);
                    isFramesVisible = true;
                    setUpRecyclerView();
                }


            }
            break;

            case R.id.ivChooseEffects: {
                int colorPrimary = getResources().getColor(R.color.colorPrimaryDark);
                ivChooseEffect.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
                ivChooseFrame.setColorFilter(null);
                if (!isFramesVisible && !isEffectTabVisivle) {
                    rvBindItems.setVisibility(View.VISIBLE);
                    setEffectThumbs();
                    isEffectTabVisivle = true;
                } else if (isFramesVisible && !isEffectTabVisivle) {
                    rvBindItems.setVisibility(View.VISIBLE);
                    isEffectTabVisivle = true;
                    isFramesVisible = false;
                    setEffectThumbs();
                } else {
                    rvBindItems.setVisibility(View.INVISIBLE);
                    isEffectTabVisivle = false;
                    ivChooseEffect.setColorFilter(null);
                }

            }
            break;

            // CURRENT_ORENTATION only toggles between FLIP_VERTICAL (shown as unmirrored) and
            // FLIP_HORIZONTAL (mirrored). In this activity flip is only ever called with
            // FLIP_HORIZONTAL.
            case R.id.ivOrientation:

                // Toggle between the original and the horizontally flipped bitmap
                if (CURRENT_ORENTATION == FLIP_HORIZONTAL) {
                    // Unmirroring re-decodes the file and reapplies the current filter instead of
                    // flipping again, so the result matches the untouched source.
                    if (appliedFilter != null) {
                        tempBitmap = appliedFilter.processFilter(getBitmap(selectedBitmapPath));
                        imageView.setImageBitmap(tempBitmap);
                    } else {
                        tempBitmap = getBitmap(selectedBitmapPath);
                        imageView.setImageBitmap(tempBitmap);
                    }
                    CURRENT_ORENTATION = FLIP_VERTICAL;
                    ivOrientation.setImageResource(R.drawable.ic_flip_right);
                } else {

                    tempBitmap = flip(tempBitmap, FLIP_HORIZONTAL);
                    imageView.setImageBitmap(tempBitmap);
                    CURRENT_ORENTATION = FLIP_HORIZONTAL;
                    ivOrientation.setImageResource(R.drawable.ic_flip_left);
                }

                break;
        }
    }

    /**
     * here flip mirrors the bitmap vertically or horizontally
     *
     * @param src  original bitmap
     * @param type determine flip of EITHER vertical or horizontal
     * @return Bitmap
     */
    public static Bitmap flip(Bitmap src, int type) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // Any type other than the two constants returns src itself, not a copy.
            return src;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public void applyFilter(Filter filter) {
        appliedFilter = filter;

        // The filter always starts from a fresh decode rather than tempBitmap, so filters never
        // stack on each other.
        tempBitmap = filter.processFilter(getBitmap(selectedBitmapPath));

        // Keeps the mirrored state after changing filters, because the fresh decode above is
        // unflipped.
        if (CURRENT_ORENTATION == FLIP_HORIZONTAL) {
            tempBitmap = flip(tempBitmap, FLIP_HORIZONTAL);
            CURRENT_ORENTATION = FLIP_HORIZONTAL;
        }

        imageView.setImageBitmap(tempBitmap);
    }


    @Override
    public void onBackPressed() {
        // Back always asks first. The activity only closes through the positive button, which
        // calls the superclass method.
        discardChanges();
    }


    /**
     * if user presses back button after making changes .
     * discardChanges() will be called
     */
    private void discardChanges() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageProcessActivity.this, R.style.AppDialog_APPCOLOR);
        builder.setTitle("Discard changes?");
        builder.setMessage("Your image is not save yet");
        builder.setPositiveButton("Discard changes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                ImageProcessActivity.super.onBackPressed();


            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();

            }
        });
        builder.show();
    }

    public void saveImage() throws IOException {
        // bim is the cache bitmap itself, so saveBitmap has to finish before the cache is
        // disabled.
        rootRelative.setDrawingCacheEnabled(true);
        rootRelative.buildDrawingCache(true);
        bim = rootRelative.getDrawingCache();
        saveBitmap(bim);
        rootRelative.setDrawingCacheEnabled(false);
        FileUtils.deleteTempFile();
        // Clears the shared selections so the next editing session starts with no frame and filter
        // 0.
        ThreeDApplication.SELECTED_FRAME = -1;
        ThreeDApplication.SELECTED_FILTER = 0;
        Intent in = new Intent(ImageProcessActivity.this,
                ViewImageActivity.class);
        in.putExtra("CLICKED_ITEM", 0);
        in.putExtra("STATUS", false);
        startActivity(in);
        // Finishing keeps the back button on the viewer from returning to this editor.
        finish();

    }

    public void saveBitmap(Bitmap sourceBitmap) throws IOException {
        // Null or recycled bitmaps are skipped without writing anything.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            FileUtils.FILE_MAIN_FOLDER.mkdirs();
            // Names run from 3d_Pic_0.png to 3d_Pic_9999.png, for example 3d_Pic_427.png. A number
            // whose file already exists is drawn again, so no earlier picture is overwritten.
            File imageFile;
            do {
                int fileNameNumber = new Random().nextInt(10000);
                imageFile = new File(FileUtils.FILE_MAIN_FOLDER,
                        String.format("%s_%d.png", "3d_Pic", fileNameNumber));
            } while (imageFile.exists());
            // The gallery entry is inserted only once the file is written and closed. A file that
            // cannot be written is removed and the failure is thrown.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                if (!sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Could not write " + imageFile);
                }
            } catch (IOException e) {
                imageFile.delete();
                throw e;
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.ImageColumns.TITLE, "3d_Pic");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
                    "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA,
                    imageFile.getAbsolutePath());

            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

        }
    }

    public class SaveBitmap extends Thread {
        ProgressDialog saveBitmapDialog;

        /**
         * The dialog is created and shown in the constructor, so the thread has to be constructed
         * on the main thread.
         */
        public SaveBitmap(Context context) {
            saveBitmapDialog = new ProgressDialog(context);
            saveBitmapDialog.setIndeterminate(true);
            saveBitmapDialog.setCancelable(false);
            saveBitmapDialog.setMessage("Please Wait...");
            saveBitmapDialog.show();
        }

        @Override
        public void run() {
            try {
                saveImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after saveImage either returns or throws an Exception, so the dialog does not
            // stay up after a failed save.
            saveBitmapDialog.dismiss();
        }
    }


}
