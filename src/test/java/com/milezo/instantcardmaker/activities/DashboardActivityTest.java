/*
 * Robolectric tests for the dashboard screen. Each test builds a fresh DashboardActivity, acts on
 * one of its views, and reads back the intents it started and whether it is finishing. Taps on
 * grid items go through UiTest.tapItem. Popup menu choices go through pickMenuItem, which calls
 * the popup's click listener directly. Dialog buttons and other posted work show their effects
 * only after the main looper is idled. The last test also covers ProfileActivity and
 * AboutActivity, which both lead back to the dashboard.
 */
package com.milezo.instantcardmaker.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.milezo.instantcardmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Robolectric's setup() runs create, start, postCreate and resume and makes the activity
     * visible, so views are laid out and listeners are set before a test touches them.
     */
    private DashboardActivity start() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void startShowsTheTenCategoriesInTwoColumns() {
        DashboardActivity dashboard = start();
        RecyclerView grid = dashboard.findViewById(R.id.recycler_view);
        // Ten items in two columns make five rows; the titles below are expected in adapter order,
        // index 0 to 9.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] titles = {"Birthday", "Valentine's Day", "Good Morning", "Thank You", "Good Night",
                "Good Luck", "Festivals", "Marriage", "Party", "Emotion"};
        for (int i = 0; i < titles.length; i++) {
            // A RecyclerView lays out only the rows in view, so each position is scrolled to and
            // the looper idled first; findViewByPosition gives null for a row that is not laid
            // out.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            android.view.View item = grid.getLayoutManager().findViewByPosition(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.categoryTitleTV)).getText().toString());
            // Only that some icon is set is checked, not which one.
            assertNotNull(((ImageView) item.findViewById(R.id.categoryIconIV)).getDrawable());
        }
    }

    @Test
    public void tapOnACategoryOpensItsFramePicker() {
        DashboardActivity dashboard = start();
        // Position 3 is the fourth category in the order checked above, "Thank You", which is why
        // that title is expected as the extra.
        UiTest.tapItem(dashboard.findViewById(R.id.recycler_view), 3);
        // getNextStartedActivity removes the intent it returns, so each call sees the next one
        // started.
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FramePickerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Thank You", opened.getStringExtra("FRAME_CATEGORY"));
    }

    /**
     * Opens the options popup with its button, finds the item by title and calls the popup's click
     * listener with it, as a tap would. Returns the next started intent, or null when the choice
     * started none. Fails when no item has that title.
     */
    private Intent pickMenuItem(DashboardActivity dashboard, String title) {
        dashboard.findViewById(R.id.optionMenuButton).performClick();
        // Gives the popup shown last, so the button click above must have shown it.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void menuItemsOpenTheirScreensInPlaceOfTheDashboard() {
        String[][] items = {{"Profile", ProfileActivity.class.getName()},
                {"My Creations", CreationsActivity.class.getName()},
                {"Feedback", FeedbackActivity.class.getName()},
                {"About", AboutActivity.class.getName()}};
        for (String[] item : items) {
            // A fresh dashboard each round, because every one of these choices leaves the
            // dashboard finishing.
            DashboardActivity dashboard = start();
            assertEquals(item[1], pickMenuItem(dashboard, item[0]).getComponent().getClassName());
            assertTrue(dashboard.isFinishing());
        }
    }

    @Test
    public void shareAndPrivacyPolicyMenuItemsStartTheirIntents() {
        DashboardActivity dashboard = start();
        Intent share = pickMenuItem(dashboard, "Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the send intent, which holds the text, in EXTRA_INTENT.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("Instant Card Maker"));
        Intent privacy = pickMenuItem(dashboard, "Privacy Policy");
        assertEquals(Uri.parse("https://cardapp.example/privacy_policy.html"), privacy.getData());
        // Reusing one dashboard for both choices works because neither Share nor Privacy Policy
        // finishes it.
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void bottomButtonsStartShareFacebookAndFeedback() {
        DashboardActivity dashboard = start();
        dashboard.findViewById(R.id.shareApp).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dashboard).getNextStartedActivity().getAction());
        dashboard.findViewById(R.id.likeOnFacebook).performClick();
        assertEquals("https://www.facebook.com/YOUR_FACEBOOK_PAGE/?modal=admin_todo_tour",
                shadowOf(dashboard).getNextStartedActivity().getDataString());
        dashboard.findViewById(R.id.userFeedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Only Feedback is known to finish it; the previous test shows Share leaves the dashboard
        // running.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAppOrFallsBackToTheStoreWebPage() {
        DashboardActivity dashboard = start();
        dashboard.findViewById(R.id.rateApp).performClick();
        // By Robolectric's default every intent starts, resolvable or not, so the store app's
        // market: link is taken first.
        assertEquals("market://details?id=com.milezo.instantcardmaker",
                shadowOf(dashboard).getNextStartedActivity().getDataString());

        // With no store app installed, only a browser can take the web page.
        shadowOf(dashboard.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.milezo.instantcardmaker";
        // The package manager lists a match only when it has an ActivityInfo with a package and a
        // class name.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        dashboard.findViewById(R.id.rateApp).performClick();
        assertEquals(web, shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeavingAndOnlyYesCloses() {
        DashboardActivity dashboard = start();
        dashboard.onBackPressed();
        // getLatestDialog gives the dialog shown last; the cast holds only if the dashboard uses
        // the support-library AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog runs a button's listener through a posted message, so the looper is idled
        // before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dashboard.isFinishing());

        // A second back press shows a new dialog, which getLatestDialog now returns.
        dashboard.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void profileAndAboutShowTheirInfoAndBackReturnsToTheDashboard() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The expected id is read from FirebaseDataProvider at run time rather than written out,
        // so only containment is checked.
        assertTrue(((TextView) profile.findViewById(R.id.infoTV)).getText().toString().contains(
                com.milezo.instantcardmaker.util.FirebaseDataProvider.getInstance().getFirebaseUser().getUid()));
        // Back from Profile both starts the dashboard and finishes Profile.
        profile.findViewById(R.id.back_btn).performClick();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Instant Card Maker\nVersion 1.0", ((TextView) about.findViewById(R.id.infoTV)).getText().toString());
        // About's system back also starts the dashboard.
        about.onBackPressed();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
