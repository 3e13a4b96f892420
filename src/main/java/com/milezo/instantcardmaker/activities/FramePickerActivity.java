/*
 * Lists the card frames for one category: local drawable frames from FramesLocalResources,
 * followed by frames from the database node "PhotoFrames" whose categoryId matches. The category
 * comes from the dashboard's "FRAME_CATEGORY" extra and is normalized before anything is built. A
 * value listener rebuilds framesModelList on every delivery, and the adapter shows that same list.
 * Tapping a row sends the chosen ListOfFramesModel and the whole list to CardCreatorActivity. The
 * listener is removed in onDestroy.
 */
package com.milezo.instantcardmaker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.adapter.ListOfFramesAdapter;
import com.milezo.instantcardmaker.constants.FrameCategoryIds;
import com.milezo.instantcardmaker.constants.FrameTypes;
import com.milezo.instantcardmaker.constants.FramesLocalResources;
import com.milezo.instantcardmaker.constants.ICM_Constants;
import com.milezo.instantcardmaker.interfaces.ClickListener;
import com.milezo.instantcardmaker.model.FramesFireModel;
import com.milezo.instantcardmaker.model.ListOfFramesModel;
import com.milezo.instantcardmaker.util.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen which opens after clicking any category
 */

public class FramePickerActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    private ImageButton backButton;
    private TextView toolbarTitleTV;
    private String frameCategory;
    /**
     * Null until the first database delivery, then replaced by a new list on each delivery.
     */
    private ArrayList<FramesFireModel> serverFramesList;
    private FramesFireModel framesFireModel;
    private Button getServerImgBtn;
    private FirebaseDatabase mFireDatabase;
    private DatabaseReference mFireRef;
    /**
     * Shared by the adapter, the click handler and both prepare methods; local frames always come
     * first and server frames after them.
     */
    private List<ListOfFramesModel> framesModelList = new ArrayList<>();
    private ListOfFramesModel framesModel;
    private ListOfFramesAdapter mAdapter;
    private RecyclerView recyclerView;
    private ValueEventListener serverFramesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The extra is required: without it getStringExtra returns null and replace throws.
        // Newlines are removed so a title that wraps across lines still matches the switch cases,
        // and "Thank You" becomes "Good Evening" so it uses that category's resources and id.
        frameCategory = getIntent().getStringExtra("FRAME_CATEGORY").replace("\n", "");

        if(frameCategory.equals("Thank You"))
        {
            frameCategory = "Good Evening";
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_picker);

        Log.d(TAG, "Selected Frame Category :: " + frameCategory);

        initView();
        gotoBack();
    }

    private void initView() {
        backButton = findViewById(R.id.back_btn);
        getServerImgBtn = findViewById(R.id.getServerImgBtn);
        toolbarTitleTV = findViewById(R.id.toolbarTitleTV);
        if(frameCategory.equals("Good Evening"))
        {
            // The Good Evening category gets the thank-you title; any other category gets its name
            // plus " Cards", so "Birthday" shows "Birthday Cards".
            toolbarTitleTV.setText(getResources().getString(R.string.thank_you_title));
        }
        else
        {
            toolbarTitleTV.setText(frameCategory + " Cards");
        }
        mFireDatabase = FirebaseDatabase.getInstance();
        // Local frames are added first so the list has content before any server data. The
        // listener registered next uses mAdapter, which handleRecyclerView sets right afterwards.
        prepareLocalFramesData();
        prepareServerFramesData();
        handleRecyclerView();
    }

    private void handleRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);

        // The adapter keeps the same list object, so the clear and add calls in the listener show
        // up after notifyDataSetChanged.
        mAdapter = new ListOfFramesAdapter(framesModelList, R.layout.single_frame_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(),recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ListOfFramesModel framesModel = framesModelList.get(position);

                Intent intent = new Intent(FramePickerActivity.this, CardCreatorActivity.class);
                // Local and server frames are both sent under FRAMEOBJ in the same way.
                if(framesModel.getFrameType().equals(FrameTypes.Local))
                {
                    intent.putExtra(ICM_Constants.FRAMEOBJ, framesModel);
                }
                else
                {
                    intent.putExtra(ICM_Constants.FRAMEOBJ, framesModel);
                }

                // The cast relies on framesModelList being the ArrayList created in its field
                // declaration, with ListOfFramesModel elements that are Parcelable.
                intent.putParcelableArrayListExtra(ICM_Constants.FRAMELISTOBJ, (ArrayList<? extends Parcelable>) framesModelList);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void prepareLocalFramesData()
    {
        // An unknown category only logs, so no local frames are listed, though server frames are
        // still filtered with it.
        switch (frameCategory)
        {
            case "Birthday":
                // FrameTypes.Local marks drawable frames, which have an empty image URL. Server
                // frames use FrameTypes.Server with drawable 0.
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.birthdayResources, FrameCategoryIds.Birthday);
                break;

            case "Valentine's Day":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.valentineResources, FrameCategoryIds.ValentineDay);
                break;

            case "Good Morning":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.goodMorningResources, FrameCategoryIds.GoodMorning);
                break;

            case "Good Evening":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.goodEveningResources, FrameCategoryIds.GoodEvening);
                break;

            case "Good Night":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.goodNightResources, FrameCategoryIds.GoodNight);
                break;

            case "Good Luck":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.goodLuckResources, FrameCategoryIds.GoodLuck);
                break;

            case "Festivals":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.festivalResources, FrameCategoryIds.Festivals);
                break;

            case "Marriage":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.marriageResources, FrameCategoryIds.Marriage);
                break;

            case "Party":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.partyResources, FrameCategoryIds.Party);
                break;

            case "Emotion":
                localFramesDataAccordingToCategory(FrameTypes.Local, "", FramesLocalResources.emotionResources, FrameCategoryIds.Emotion);
                break;

            default:
                Log.d(TAG, "Invalid choice");
                break;
        }
    }

    /**
     * Create the list of Local frames
     */

    private void localFramesDataAccordingToCategory(String frameType, String imageUrl, int[] drawable, String cateId)
    {
        // One model per drawable, in array order, with the same type, URL and category id and a
        // last argument of 0; for example, three drawables give three rows.
        for(int i = 0; i < drawable.length; i++)
        {
            framesModel = new ListOfFramesModel(frameType, imageUrl, drawable[i], cateId, 0);
            framesModelList.add(framesModel);
        }
    }

    /**
     * Create the list of server frames
     */

    private void prepareServerFramesData()
    {
        // addValueEventListener returns the listener, which is stored so onDestroy can detach it
        // from this same reference.
        mFireRef = mFireDatabase.getReference("PhotoFrames");
        serverFramesList = null;
        serverFramesListener = mFireRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each delivery rebuilds the whole list: the local frames, then this snapshot's
                // matches, so frames already shown are not appended twice.
                serverFramesList = new ArrayList<>();
                framesModelList.clear();
                prepareLocalFramesData();
                // Notified right after the local rebuild so the view matches the reset list before
                // server rows are appended.
                mAdapter.notifyDataSetChanged();
                for(DataSnapshot mDataSnap : dataSnapshot.getChildren())
                {
                    Log.d(TAG, "Data Snap :: " + mDataSnap.getKey());
                    // Found by scanning the child's fields for the key "categoryId"; it stays null
                    // when that key is missing.
                    String catId = null;
                    for(DataSnapshot data : mDataSnap.getChildren())
                    {
                        if(data.getKey().equals("categoryId"))
                        {
                            catId = (String) data.getValue();
                        }
                    }
                    Log.d(TAG, "Cat Id :: " + catId);
                    // A child without a categoryId makes the equals call throw, and a child that
                    // cannot be mapped to FramesFireModel throws as well. The catch only logs, so
                    // that child is skipped and the loop goes on.
                    try {
                        assert catId != null;
                        // Keeps only children whose id equals the id FrameCategoryIds gives for
                        // the normalized category.
                        if (catId.equals(FrameCategoryIds.getCatId(frameCategory))) {
                            framesFireModel = mDataSnap.getValue(FramesFireModel.class);
                            serverFramesList.add(framesFireModel);
                        } else {
                            Log.d(TAG, "No data found");
                        }
                    }
                    catch (Exception e)
                    {
                        Log.d(TAG, "Error occurred while getting server frames");
                    }
                }
                // Runs once every child has been checked, turning the collected matches into list
                // rows.
                serverFramesDataAccordingToCategory();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    private void serverFramesDataAccordingToCategory()
    {
        for(FramesFireModel framesData : serverFramesList)
        {
            Log.d(TAG, "Images Data :: " + framesData.getCategoryId());
            // hasFrame sets the last constructor argument to 1 and otherwise to 0; local frames
            // always use 0.
            if(framesData.isHasFrame())
            {
                framesModel = new ListOfFramesModel(FrameTypes.Server, framesData.getImageUrl(), 0, framesData.getCategoryId(), 1);
            }
            else
            {
                framesModel = new ListOfFramesModel(FrameTypes.Server, framesData.getImageUrl(), 0, framesData.getCategoryId(), 0);
            }

            framesModelList.add(framesModel);
            // The adapter is notified after every appended server row.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void  gotoBack() {
        backButton.setOnClickListener(v -> {
            Intent intent = new Intent(FramePickerActivity.this, DashboardActivity.class);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the database listener so later deliveries no longer clear or refill this
        // screen's list; mFireRef was set during onCreate.
        mFireRef.removeEventListener(serverFramesListener);
    }

    @Override
    public void onBackPressed()
    {
        // Like the toolbar's back button: opens a new dashboard and finishes the picker.
        startActivity(new Intent(FramePickerActivity.this,DashboardActivity.class));
        // Finishing keeps the picker from staying underneath the new dashboard.
        finish();
    }
}
