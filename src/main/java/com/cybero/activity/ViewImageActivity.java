package com.cybero.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.cybero.utils.FileUtils;
import com.speedoopapps.dphotocollagemaker.R;

import java.util.ArrayList;

/**
 * Shows one saved picture, CLICKED_ITEM being its position in FileUtils.getGalleryImages().
 * STATUS is true when MyCreation opened it, false after a save.
 */
public class ViewImageActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView ivImage;
    private boolean status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        bindView();
        init();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        ivImage = (ImageView) findViewById(R.id.ivImage);
    }

    private void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        status = getIntent().getBooleanExtra("STATUS", false);
        int position = getIntent().getIntExtra("CLICKED_ITEM", 0);
        ArrayList<String> images = FileUtils.getGalleryImages();
        if (position < images.size()) {
            ivImage.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After a save the editor screens behind are done, so back goes to the start screen.
     */
    @Override
    public void onBackPressed() {
        if (status) {
            super.onBackPressed();
        } else {
            Intent in = new Intent(ViewImageActivity.this, MainActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(in);
            finish();
        }
    }
}
