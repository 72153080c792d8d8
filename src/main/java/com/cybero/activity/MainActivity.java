package com.cybero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.cybero.utils.FileUtils;
import com.cybero.utils.PermissionModelUtil;
import com.speedoopapps.dphotocollagemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start screen: asks for the permissions, picks a photo for the editor and opens the saved
 * pictures.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int PICK_IMAGE = 2;

    private Toolbar toolbar;
    private Button btnChoosePhoto, btnMyCreation;
    private PermissionModelUtil permissionModelUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindView();
        init();
        addListener();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        btnChoosePhoto = (Button) findViewById(R.id.btnChoosePhoto);
        btnMyCreation = (Button) findViewById(R.id.btnMyCreation);
    }

    private void init() {
        setSupportActionBar(toolbar);
        permissionModelUtil = new PermissionModelUtil(this);
        if (permissionModelUtil.needPermissionCheck()) {
            permissionModelUtil.requestAllPermissions();
        }
    }

    private void addListener() {
        btnChoosePhoto.setOnClickListener(this);
        btnMyCreation.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage is the one permission the app cannot work without.
        if (requestCode == 1 && permissionModelUtil.needPermissionCheck()) {
            permissionModelUtil.showPermissionDialog(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChoosePhoto:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(MainActivity.this, MyCreation.class));
                break;
        }
    }

    /**
     * The picked image is copied into the .temp folder, which a save empties, and the editor
     * opens on that copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The folder may not exist yet: FileUtils makes it on first use, maybe before storage
        // was granted.
        FileUtils.FILE_SUB_FOLDER.mkdirs();
        File copy = new File(FileUtils.FILE_SUB_FOLDER, "picked_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent in = new Intent(MainActivity.this, ImageProcessActivity.class);
        in.putExtra("SELECTED_BITMAP", copy.getAbsolutePath());
        startActivity(in);
    }
}
