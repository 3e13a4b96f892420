/*
 * Shows a two-column grid of ten greeting-card categories built in memory, and opens
 * FramePickerActivity with the tapped category's title as the "FRAME_CATEGORY" extra. Four bottom
 * image buttons all go through onClick, which picks share, store rating, a page link or feedback
 * by view id. showMoreOptionsPopup dispatches its menu items by their visible titles. The back key
 * never leaves directly: it asks for confirmation and then finishes the whole task affinity.
 * Calligraphy wraps the base context so fonts apply to this screen's views.
 */
package com.milezo.instantcardmaker.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.adapter.CategoriesListAdapter;
import com.milezo.instantcardmaker.interfaces.ClickListener;
import com.milezo.instantcardmaker.model.CategoriesModel;
import com.milezo.instantcardmaker.util.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Our main screen
 */

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled once by prepareCategoriesData before the adapter is built; grid positions index
     * straight into it, so its order is the on-screen order.
     */
    private List<CategoriesModel> categoriesModelList = new ArrayList<>();
    private CategoriesListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Scratch reference; each add stores a freshly built object, so reassigning it later does not
     * change entries already in the list.
     */
    private CategoriesModel categoriesModel;
    private ImageButton shareApp, rateApp, likeOnFacebook, userFeedback, optionMenuButton, homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        initView();
    }

    private void initView() {
        // optionMenuButton is only used as the popup's anchor in showMoreOptionsPopup; homeButton
        // is looked up but gets no listener here.
        optionMenuButton = findViewById(R.id.optionMenuButton);
        homeButton = findViewById(R.id.home_btn);
        shareApp = findViewById(R.id.shareApp);
        likeOnFacebook = findViewById(R.id.likeOnFacebook);
        rateApp = findViewById(R.id.rateApp);
        userFeedback = findViewById(R.id.userFeedback);

        //Setting on click listeners
        shareApp.setOnClickListener(this);
        // All four listeners are this activity, so onClick must tell the buttons apart by view id.
        likeOnFacebook.setOnClickListener(this);
        rateApp.setOnClickListener(this);
        userFeedback.setOnClickListener(this);

        // Must run before handleRecyclerView: the adapter takes the list when it is built, and no
        // change notification is sent afterwards.
        prepareCategoriesData();
        handleRecyclerView();
    }

    private void handleRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);

        mAdapter = new CategoriesListAdapter(categoriesModelList);
        // Span count 2 puts two categories per row, so the ten entries fill five rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // RecyclerClickListener turns touches into position callbacks, and each position indexes
        // categoriesModelList directly.
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(),recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                CategoriesModel categoriesModel = categoriesModelList.get(position);

                Intent specificCategoryIntent = new Intent(getBaseContext(), FramePickerActivity.class);
                // FramePickerActivity strips newlines from this title and matches it against fixed
                // category names, so the category string resources must yield those names.
                specificCategoryIntent.putExtra("FRAME_CATEGORY", categoriesModel.getImageTitle());
                startActivity(specificCategoryIntent);
                // Called right after startActivity so the slide animations replace the default
                // transition for this launch.
                overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void prepareCategoriesData() {
        // Entries are added in the order the grid shows them. The thank-you icon is paired with
        // the good-evening title string, and FramePickerActivity likewise maps "Thank You" onto
        // "Good Evening".
        categoriesModel = new CategoriesModel(R.drawable.birthday_icon, getResources().getString(R.string.card_birthday));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.valentine_icon2, getResources().getString(R.string.card_valentine));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.goodmorning_icon, getResources().getString(R.string.card_goodmorning));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.thank_you_icon, getResources().getString(R.string.card_goodevening));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.goodnight_icon, getResources().getString(R.string.card_goodnight));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.goodluck_icon, getResources().getString(R.string.card_goodluck));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.festival_icon,getResources().getString(R.string.card_festivals));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.marriage_icon,getResources().getString(R.string.card_marriage));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.party_icon,getResources().getString(R.string.card_party));
        categoriesModelList.add(categoriesModel);

        categoriesModel = new CategoriesModel(R.drawable.emotion_icon,getResources().getString(R.string.card_emotion));
        categoriesModelList.add(categoriesModel);
    }

    public void showMoreOptionsPopup(View v) {
        // The popup is always anchored at optionMenuButton, whatever view is passed in as v.
        PopupMenu popup = new PopupMenu(DashboardActivity.this, optionMenuButton);

        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.options_menu, popup.getMenu());

        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by their trimmed visible titles, so renaming or translating an
                // item in the menu resource makes its case unreachable and a tap on it does
                // nothing. Every item returns true, which consumes the click.
                String selectedItem = item.getTitle().toString().trim();
                switch (selectedItem) {
                    case "Profile":
                        Intent intent = new Intent(DashboardActivity.this, ProfileActivity.class);
                        startActivity(intent);
                        // Profile, My Creations, Feedback and About finish the dashboard, so those
                        // screens must start it again to come back; Share and the privacy page
                        // leave it running.
                        finish();
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case "My Creations":
                        Intent creationsIntent = new Intent(DashboardActivity.this, CreationsActivity.class);
                        startActivity(creationsIntent);
                        finish();
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case "Feedback":
                        Intent feedbackIntent = new Intent(DashboardActivity.this, FeedbackActivity.class);
                        startActivity(feedbackIntent);
                        finish();
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;

                    case "Share":
                        shareAppLink();
                        break;

                    case "Privacy Policy":
                        // Hands the web address to whatever activity handles ACTION_VIEW; no
                        // exception handling surrounds this start.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://cardapp.example/privacy_policy.html")));
                        break;

                    case "About":
                        Intent aboutIntent = new Intent(DashboardActivity.this, AboutActivity.class);
                        startActivity(aboutIntent);
                        finish();
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                }
                return true;
            }
        });

        popup.show(); //showing popup menu
    }

    /**
     * For Calligraphy library
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping at attach time lets Calligraphy apply its fonts to every view inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Share URL of our App
     */

    private void shareAppLink()
    {
        try
        {
            // Builds a plain-text share with a subject and message and always shows the system
            // chooser. Any exception raised while starting it is caught here and the tap has no
            // visible result.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Instant Card Maker");
            String sAux = "Hey,\nI have created my greeting card here. Did you?\nDownload and use Instant Card Maker App http://bit.ly/2nN4Jaf";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Spread the word about this app"));
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Take user to Google Play Store for ratings
     */

    private void userRatings()
    {
        // The market: scheme comes first; if no activity handles it, ActivityNotFoundException
        // sends the user to the web store page below.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * Get Facebook url for this app
     */
    public String getFacebookPageURL(Context context) {
        final String FACEBOOK_URL = "https://www.facebook.com/YOUR_FACEBOOK_PAGE/?modal=admin_todo_tour";
        final String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch then returns the web URL.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated =  packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if(activated){
                if(versionCode >= 3002850){ //newer versions of fb app
                    return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
                }else{ //older versions of fb app
                    return "fb://page/" + FACEBOOK_PAGE_ID;
                }
            }else{
                return FACEBOOK_URL; //normal web url
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four ids registered in initView reach this switch; any other id falls through
        // and does nothing.
        switch (v.getId())
        {
            case R.id.likeOnFacebook:
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                // The returned string may be an app scheme or a web URL, and ACTION_VIEW routes it
                // to whichever handler is installed.
                String facebookUrl = getFacebookPageURL(this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
                break;

            case R.id.rateApp:
                userRatings();
                break;

            case R.id.shareApp:
                shareAppLink();
                break;

            case R.id.userFeedback:
                Intent feedbackIntent = new Intent(DashboardActivity.this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                // The dashboard finishes itself, and FeedbackActivity brings the user back by
                // starting a new DashboardActivity.
                finish();
                overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                break;
        }
    }

    /**Determines what to do when the exit button is pressed
     */
    private void doExit(final Activity context)
    {
        // The dialog is built on the activity passed in, which is also the one finishAffinity
        // closes.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which) {
                // finishAffinity closes this activity and every activity below it in the task with
                // the same affinity, so Yes leaves the app's whole stack and not just this screen.
                context.finishAffinity();
            }
        });
        // A null listener means No only dismisses the dialog.
        alertDialog.setNegativeButton("No",null);
        alertDialog.setMessage("Do you want to exit?");
        alertDialog.setTitle("Instant Card Maker");
        alertDialog.show();
    }

    /**
     *Takes care of exit button pressed
     */
    @Override
    public void onBackPressed()
    {
        doExit(DashboardActivity.this);
    }
}
