/*
 * Lists the images stored in the app folder on external storage, after asking for read access.
 * onCreate sets up the toolbar and back button and requests the permission. The list is filled
 * only in onPermissionsGranted, so if access is denied it stays empty. Back, by button or system
 * key, returns to DashboardActivity with a slide animation.
 */
package com.milezo.instantcardmaker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.adapter.ListOfFramesAdapter;
import com.milezo.instantcardmaker.constants.FrameTypes;
import com.milezo.instantcardmaker.constants.ICM_Constants;
import com.milezo.instantcardmaker.model.ListOfFramesModel;

import java.io.File;
import java.util.ArrayList;

public class CreationsActivity extends RuntimePermissionsActivity {
    private TextView toolbarTitleTV;
    private ImageButton back_btn;
    private RecyclerView myCreationList;
    private static final int REQUEST_PERMISSIONS = 20;
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        // The request goes out before the views are looked up; the list view itself is found only
        // once access is granted.
        super.requestAppPermissions(PERMISSIONS, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
        toolbarTitleTV = findViewById(R.id.toolbarTitleTV);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreationsActivity.this, DashboardActivity.class));
                finish();
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        toolbarTitleTV.setText("My Creations");
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Builds one model per entry in the app directory and shows them with the
        // single_frame_view layout.
        final ArrayList<ListOfFramesModel> listOfFramesModels = new ArrayList<>();
        myCreationList = findViewById(R.id.myCreationList);
        myCreationList.setLayoutManager(new LinearLayoutManager(this));
        String root = Environment.getExternalStorageDirectory().toString();
        File imageDir = new File(root + ICM_Constants.APP_DIR);
        if (imageDir != null) {
            // listFiles returns null when the directory is missing or cannot be read; in that
            // case, or when it is empty, no adapter is set.
            File[] files = imageDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Every file becomes a FrameTypes.Server model holding its absolute path.
                    listOfFramesModels.add(new ListOfFramesModel(FrameTypes.Server, file.getAbsolutePath(),
                            0, "", 1));
                }
                myCreationList.setAdapter(new ListOfFramesAdapter(listOfFramesModels, R.layout.single_frame_view));
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    @Override
    public void onBackPressed() {
        // Same navigation as the toolbar back button, so both exits lead to the dashboard instead
        // of the previous screen.
        startActivity(new Intent(CreationsActivity.this, DashboardActivity.class));
        finish();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }
}
