/*
 * Builds an info screen from the shared activity_info layout, setting the toolbar title to About
 * and the body to the app name plus the versionName read from the package manager. The toolbar
 * back button and the system back key both end in onBackPressed, which starts the dashboard,
 * finishes this screen and plays the slide-out animation.
 */
package com.milezo.instantcardmaker.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.milezo.instantcardmaker.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the app's name and version. The dashboard finished itself when it opened this screen, so
 * going back starts a new one.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.toolbarTitleTV)).setText("About");
        // If the package lookup fails this stays empty, so the text then ends in "Version " with
        // nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.infoTV)).setText(getString(R.string.app_name) + "\nVersion " + version);
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(AboutActivity.this, DashboardActivity.class));
        finish();
        // Called after finish so that this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * For Calligraphy library
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
