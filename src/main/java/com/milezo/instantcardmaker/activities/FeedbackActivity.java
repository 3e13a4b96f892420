/*
 * Collects free-text feedback and writes it to the Firebase Realtime Database under "FeedBack",
 * keyed by the current user's uid from FirebaseDataProvider, then returns to a new
 * DashboardActivity. Sending and the toolbar back button both start a fresh dashboard and finish
 * this screen, because the dashboard finishes itself before opening feedback.
 */
package com.milezo.instantcardmaker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.util.FirebaseDataProvider;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeedbackActivity extends AppCompatActivity {
    private ImageButton backButton;
    private TextView toolbarTitleTV;
    private EditText feedbackET;
    private Button sendFeedback;
    FirebaseDatabase mDataBase;
    private DatabaseReference mDataBaseRefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        // Must run after initView, since it attaches a listener to the button that initView looks
        // up.
        sendFeedback();
    }

    private void initView() {
        backButton = findViewById(R.id.back_btn);
        toolbarTitleTV = findViewById(R.id.toolbarTitleTV);
        feedbackET = findViewById(R.id.feedbackET);
        sendFeedback = findViewById(R.id.sendFeedback);
        toolbarTitleTV.setText(getResources().getString(R.string.toolbar_feedback));
        mDataBase = FirebaseDatabase.getInstance();
        // Every submission goes under this one node, one child per user.
        mDataBaseRefrences = mDataBase.getReference("FeedBack");
        gotoBack();
    }

    private void sendFeedback()
    {
        sendFeedback.setOnClickListener(v -> {
            // setValue on the uid child replaces any earlier feedback from the same user rather
            // than adding to it, and an empty box writes an empty string. The toast and the
            // navigation happen straight away, without waiting for the write to finish.
            mDataBaseRefrences.child(FirebaseDataProvider.getInstance().getFirebaseUser().getUid()).setValue(feedbackET.getText().toString());
            Toast.makeText(this,"Thanks, for your feedback",Toast.LENGTH_LONG).show();
            Intent intent = new Intent(FeedbackActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        });
    }

    private void  gotoBack() {
        backButton.setOnClickListener(v -> {
            // Starts a new dashboard and finishes this screen, the same way a sent message leaves.
            Intent intent = new Intent(FeedbackActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        });
    }
    /**
     * For Calligraphy library
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
