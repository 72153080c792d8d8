package com.cybero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.cybero.adapter.CreationAdapter;
import com.cybero.utils.FileUtils;
import com.speedoopapps.dphotocollagemaker.R;

import java.util.ArrayList;

/**
 * Grid of the saved pictures; checked ones can be deleted together.
 */
public class MyCreation extends AppCompatActivity {

    /**
     * Paths of the checked pictures, kept by CreationAdapter.
     */
    public ArrayList<String> tempArrayList = new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView rvCreation;
    private CreationAdapter creationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        bindView();
        init();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        rvCreation = (RecyclerView) findViewById(R.id.rvCreation);
    }

    private void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rvCreation.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * A new adapter reads the folder again each time the screen shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        creationAdapter = new CreationAdapter(this);
        rvCreation.setAdapter(creationAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_creation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // deleteFile also takes the path out of the list that the adapter shows.
            for (String path : tempArrayList) {
                FileUtils.deleteFile(path, this);
            }
            tempArrayList.clear();
            creationAdapter.notifyDataSetChanged();
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void creationViewerActivity(int position) {
        Intent in = new Intent(MyCreation.this, ViewImageActivity.class);
        in.putExtra("CLICKED_ITEM", position);
        in.putExtra("STATUS", true);
        startActivity(in);
    }
}
