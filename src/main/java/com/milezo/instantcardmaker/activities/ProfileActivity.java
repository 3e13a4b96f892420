/*
 * Fills the shared activity_info layout with a Profile title and the uid of the user currently
 * signed in to Firebase Auth, fetched through FirebaseDataProvider. Back, from either the toolbar
 * button or the system key, goes through onBackPressed, which starts the dashboard and finishes
 * this screen with the same slide animation as the About screen.
 */
package com.milezo.instantcardmaker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.util.FirebaseDataProvider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the signed-in user. The dashboard finished itself when it opened this screen, so going
 * back starts a new one.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.toolbarTitleTV)).setText("Profile");
        ((TextView) findViewById(R.id.infoTV)).setText("User id: " + FirebaseDataProvider.getInstance().getFirebaseUser().getUid());
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ProfileActivity.this, DashboardActivity.class));
        finish();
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
