/*
 * Robolectric tests for the creations list and the feedback screen. The creations tests put ICM_
 * pictures in the external images folder, grant or deny read storage, and check the list's
 * adapter. The feedback test sends text and reads it back from Firebase Realtime Database under
 * FeedBack plus the user's uid. Every screen must leave by starting the dashboard and finishing
 * itself.
 */
package com.milezo.instantcardmaker.activities;

import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.util.FirebaseDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsAndFeedbackTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    private void assertBackToDashboard(android.app.Activity screen, int backButton) {
        // A backButton of 0 means the system back key instead of a view click. Either way, the
        // next started activity must be the dashboard and the screen must be finishing.
        if (backButton != 0) {
            screen.findViewById(backButton).performClick();
        } else {
            screen.onBackPressed();
        }
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myCreationsListsTheSavedImages() throws Exception {
        File images = new File(Environment.getExternalStorageDirectory(), "InstantCardMaker/Images");
        UiTest.picture(new File(images, "ICM_1.jpg"), Color.YELLOW);
        UiTest.picture(new File(images, "ICM_2.jpg"), Color.YELLOW);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        RecyclerView list = creations.findViewById(R.id.myCreationList);
        // Two saved ICM_ files give two rows, and after the looper runs the first row shows the
        // yellow picture.
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        UiTest.waitForImage((ImageView) list.getChildAt(0).findViewById(R.id.frameImage), Color.YELLOW);
        assertBackToDashboard(creations, R.id.back_btn);
        // A second, fresh screen checks the system back key path.
        assertBackToDashboard(Robolectric.buildActivity(CreationsActivity.class).setup().get(), 0);
    }

    @Test
    public void myCreationsListsNothingWithoutImagesOrWithoutThePermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        // With the permission but an empty folder, no adapter is ever attached, so getAdapter
        // returns null rather than an empty list.
        assertNull(((RecyclerView) creations.findViewById(R.id.myCreationList)).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        UiTest.picture(new File(Environment.getExternalStorageDirectory(), "InstantCardMaker/Images/ICM_1.jpg"), Color.YELLOW);
        creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED. After a denial the list stays without an
        // adapter, even though an image now exists.
        creations.onRequestPermissionsResult(20, new String[]{READ}, new int[]{-1});
        assertNull(((RecyclerView) creations.findViewById(R.id.myCreationList)).getAdapter());
    }

    @Test
    public void feedbackIsStoredUnderTheUsersIdAndReturnsToTheDashboard() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedbackET)).setText("Lovely cards");
        feedback.findViewById(R.id.sendFeedback).performClick();
        // The toast text is compared exactly, including its comma.
        assertEquals("Thanks, for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        // A one-element array, so the anonymous listener can store the value it reads.
        final Object[] stored = new Object[1];
        String uid = FirebaseDataProvider.getInstance().getFirebaseUser().getUid();
        FirebaseDatabase.getInstance().getReference("FeedBack/" + uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                stored[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Running the looper delivers the database callback before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lovely cards", stored[0]);
        assertBackToDashboard(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), R.id.back_btn);
    }
}
