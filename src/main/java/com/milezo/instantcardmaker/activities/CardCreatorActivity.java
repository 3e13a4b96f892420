/*
 * Lets the user build a card from a frame image, an optional photo and a movable, styled message,
 * then save it as a JPEG and share it. onCreate loads the frame passed in the intent and a strip
 * of other frames, and a frame's hasFrame flag enables or disables the camera button. That enabled
 * state later decides whether sharing first needs a chosen photo. Camera and share taps go through
 * a runtime permission request, and onPermissionsGranted uses withFrameFlag to either open the
 * Camera/Gallery chooser or share right away. The file and path fields are shared by camera
 * capture, gallery pick and saving, so each of these steps overwrites them. A second strip lists
 * size, color, font or shadow options, and tapping one applies it to the message text through
 * onItemClick.
 */
package com.milezo.instantcardmaker.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.adapter.ListOfFramesAdapter;
import com.milezo.instantcardmaker.adapter.TextStylingAdapter;
import com.milezo.instantcardmaker.constants.FrameTypes;
import com.milezo.instantcardmaker.constants.ICM_Constants;
import com.milezo.instantcardmaker.constants.TextStylingType;
import com.milezo.instantcardmaker.interfaces.ClickListener;
import com.milezo.instantcardmaker.interfaces.CustomTouchListener;
import com.milezo.instantcardmaker.interfaces.OnDragTouchListener;
import com.milezo.instantcardmaker.interfaces.TextStyleItemClickListener;
import com.milezo.instantcardmaker.model.ListOfFramesModel;
import com.milezo.instantcardmaker.model.TextStylingModel;
import com.milezo.instantcardmaker.util.MultiUtility;
import com.milezo.instantcardmaker.util.RecyclerClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CardCreatorActivity extends RuntimePermissionsActivity
        implements View.OnClickListener, TextStyleItemClickListener {
    /**
     * The same request code and the same camera plus storage read/write set are used for both the
     * camera tap and the share tap.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    private static final String[] PERMISSIONS = {
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private TextView toolbarTitleTV;
    private ImageView photoView, view;

    private ImageButton back_btn;
    /**
     * The current image file: set by cameraIntent before capture, by a gallery result, and by
     * shareNewCard for its output JPEG. It stays null until one of these runs.
     */
    private File file;
    private ImageButton cameraClick, shareImage, textShadow, textFont, addMsg, textSize, textColor;
    private ImageView frame;
    private LinearLayout frame3;
    private ConstraintLayout frameLL;
    private TextView textView, addText;
    private Bitmap bmap;
    /**
     * Set by onClick just before each permission request so onPermissionsGranted knows which
     * action to take.
     */
    private boolean withFrameFlag;
    private MultiUtility utils_ui;
    private RecyclerView imageList, textStylingList;

    /**
     * Empty until onCreate loads the color resource array; setAttributesAdapter reads it for both
     * the color and shadow swatches.
     */
    int text_sytling_colors[] = {};
    private String path = "";
    /**
     * Request codes that let onActivityResult tell a camera capture (0) from a gallery pick (1).
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_creator);
        text_sytling_colors = getResources().getIntArray(R.array.text_sytling_colors);
        utils_ui = new MultiUtility(this);
        photoView = findViewById(R.id.imageView1);
        cameraClick = findViewById(R.id.cameraClick);
        shareImage = findViewById(R.id.shareImage);
        frame = findViewById(R.id.frame);
        addText = findViewById(R.id.addText);
        frameLL = findViewById(R.id.frameLL);
        textColor = findViewById(R.id.textColor);
        textSize = findViewById(R.id.textSize);
        textFont = findViewById(R.id.textFont);
        addMsg = findViewById(R.id.addMsg);
        textShadow = findViewById(R.id.textShadow);
        imageList = findViewById(R.id.imageList);
        textStylingList = findViewById(R.id.textStylingList);
        toolbarTitleTV = findViewById(R.id.toolbarTitleTV);
        toolbarTitleTV.setText(getResources().getString(R.string.toolbar_edit_and_share));
        shareImage.setVisibility(View.VISIBLE);
        textColor.setOnClickListener(this);
        textFont.setOnClickListener(this);
        textSize.setOnClickListener(this);
        addMsg.setOnClickListener(this);
        textShadow.setOnClickListener(this);
        cameraClick.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        // Touch handling for the photo and the message text is given to listener classes; the
        // text's listener is also given frameLL.
        CustomTouchListener touchListener = new CustomTouchListener(photoView);
        photoView.setOnTouchListener(touchListener);
        addText.setOnTouchListener(new OnDragTouchListener(addText, frameLL));
        textStylingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Without the FRAMEOBJ extra, no frame is loaded and the frame strip is never set up.
        if (getIntent().hasExtra(ICM_Constants.FRAMEOBJ)) {
            ListOfFramesModel listOfFramesModel = getIntent().getParcelableExtra(ICM_Constants.FRAMEOBJ);
            // A hasFrame value of 1 enables the camera button; any other value disables it and
            // tints it with the background color.
            if (listOfFramesModel.getHasFrame() == 1) {
                cameraClick.setEnabled(true);
                cameraClick.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
            } else {
                cameraClick.setEnabled(false);
                cameraClick.setColorFilter(getResources().getColor(R.color.layoutBackground));
            }
            // A FrameTypes.Local frame loads the local URL; any other type loads the server URL.
            Glide.with(CardCreatorActivity.this).load(listOfFramesModel.getFrameType().equals(FrameTypes.Local) ?
                    listOfFramesModel.getCardLocalUrl() : listOfFramesModel.getCardServerUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.birthday_icon)).into(frame);
            setImageAdapter();
        }
        // The styling strip starts on text sizes with the size tab tinted, and highLight records
        // that tab so later tab taps can reset its tint.
        setAttributesAdapter(TextStylingType.TextSize);
        highLight = TXT_SIZE;
        textSize.setColorFilter(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Runs on every permission grant, before either branch. It creates the app directory under
     * external storage if it is missing, and places an empty .nomedia file in /InstantCardMaker/,
     * which the media scanner treats as a sign to skip that folder. An IOException is only
     * printed.
     */
    private void createFolder() {
        String root = Environment.getExternalStorageDirectory().toString();
        File postsDirImage = new File(root + ICM_Constants.APP_DIR);
        if (!postsDirImage.exists()) {
            postsDirImage.mkdirs();
        }
        File output = new File(root + "/InstantCardMaker/", ".nomedia");
        try {
            if (!output.exists())
                output.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Branches on withFrameFlag: true opens the Camera/Gallery chooser, false saves and shares
        // the card at once.
        createFolder();
        if (withFrameFlag) {
            selectImage();
        } else {
            shareNewCard();
        }
    }

    /**
     * Saves frameLL as a JPEG and shares it. A fresh ICM_<millis>.jpg name per share, so earlier
     * shares and a picked or taken photo are not overwritten.
     */
    private void shareNewCard() {
        path = Environment.getExternalStorageDirectory() +
                ICM_Constants.APP_DIR + "/ICM_" +
                System.currentTimeMillis() + ".jpg";
        file = new File(path);
        // Captures frameLL as a bitmap, writes it to the new file, then passes its absolute path
        // to the share helper; afterwards the file field points at this JPEG rather than at the
        // photo.
        utils_ui.shareImage(saveImage(utils_ui.getScreenShot(frameLL)).getAbsolutePath(), "Share Image");
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled pick or capture leaves the
        // shown photo as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
                // The gallery path was just resolved into the path field, so the File is rebuilt
                // from it before loading.
                file = new File(path);
                setImage(file);
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera app wrote into the file that cameraIntent created and passed as
                // EXTRA_OUTPUT, so that same field is loaded.
                setImage(file);
            }
        }
    }

    private void onSelectFromGalleryResult(Intent data) {
        // utils_ui.getPath turns the returned content Uri into the path string that
        // onActivityResult then wraps in a File.
        path = utils_ui.getPath(CardCreatorActivity.this, data.getData());
    }

    private void setImage(File file) {
        Glide.with(CardCreatorActivity.this).load(file).into(photoView);
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the file field and returns that same File. A
     * write error is only printed and the File is still returned, so sharing goes on with whatever
     * is at that path.
     */
    private File saveImage(Bitmap finalBitmap) {
        // Any existing file at this path is removed before writing.
        if (file.exists()) {
            file.delete();
        }
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private void selectImage() {
        // The chooser offers only these two entries; the listener maps the tapped index back to
        // its label to pick the intent.
        final CharSequence[] items = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialog, which) -> {
            if (items[which].equals("Camera")) {
                cameraIntent();
            } else if (items[which].equals("Gallery")) {
                galleryIntent();
            } else if (items[which].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    private void cameraIntent() {
        // A fresh timestamped path is assigned before launch so that onActivityResult can load the
        // same file the camera writes to.
        path = Environment.getExternalStorageDirectory() +
                ICM_Constants.APP_DIR + "/ICM_" +
                System.currentTimeMillis() + ".jpg";
        file = new File(path);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, nothing is launched, although file has already been
        // reassigned.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The output Uri comes from the FileProvider whose authority is the package name plus
            // ".provider", so the camera app can write to app storage.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider",
                            file));
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Rebuilds the styling strip for one option type, tagging each item with that type so
     * onItemClick can tell how to apply it. An unknown type gives an empty list.
     */
    private void setAttributesAdapter(String textStyleType) {
        ArrayList<TextStylingModel> textStylingModels = new ArrayList<>();
        switch (textStyleType) {
            case TextStylingType.TextSize:
                // Sizes run 12, 14, up to 34, since size < 36 in steps of 2, giving 12 options.
                for (int size = 12; size < 36; size += 2) {
                    textStylingModels.add(new TextStylingModel(size, 0, "", textStyleType));
                }
                break;
            case TextStylingType.TextColor:
                // The last array entry is not offered. For example, a 10-color array lets i run 0
                // to 8, giving 9 swatches; an empty array gives none.
                for (int i = 0; i < text_sytling_colors.length - 1; i++) {
                    textStylingModels.add(new TextStylingModel(0, text_sytling_colors[i], "", textStyleType));
                }
                break;
            case TextStylingType.TextFont:
                // Only the asset file name is stored; onItemClick loads it from the fonts/ asset
                // folder.
                textStylingModels.add(new TextStylingModel(0, 0, "Alegreya-Black.ttf", textStyleType));
                textStylingModels.add(new TextStylingModel(0, 0, "EncodeSans-Black.ttf", textStyleType));
                textStylingModels.add(new TextStylingModel(0, 0, "IndieFlower.ttf", textStyleType));
                textStylingModels.add(new TextStylingModel(0, 0, "LondrinaOutline-Regular.ttf", textStyleType));
                textStylingModels.add(new TextStylingModel(0, 0, "Pacifico-Regular.ttf", textStyleType));
                textStylingModels.add(new TextStylingModel(0, 0, "PlayfairDisplay-BlackItalic.ttf", textStyleType));
                break;
            case TextStylingType.TextShadow:
                for (int i = 0; i < text_sytling_colors.length - 1; i++) {
                    textStylingModels.add(new TextStylingModel(0, text_sytling_colors[i], "", textStyleType));
                }
                break;
            default:
                break;
        }
        // A new adapter replaces the old one on each call, and this activity, which implements
        // TextStyleItemClickListener, is passed to it.
        textStylingList.setAdapter(new TextStylingAdapter(this, textStylingModels));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cameraClick:
                // The chooser opens only after permissions are granted, through
                // onPermissionsGranted.
                withFrameFlag = true;
                super.requestAppPermissions(PERMISSIONS, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
                break;
            case R.id.shareImage:
                // An enabled camera button means the current frame takes a photo, so sharing needs
                // a chosen file. file is set by a capture, a gallery pick or an earlier share.
                if (cameraClick.isEnabled()) {
                    withFrameFlag = true;
                    if (file != null) {
                        shareNewCard();
                    } else {
                        Toast.makeText(this, "Please select an image", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A frame without a photo slot is shared directly once permissions are
                    // granted.
                    withFrameFlag = false;
                    super.requestAppPermissions(PERMISSIONS, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
                }
                break;
            case R.id.textColor:
                // For the size, color and font tabs, the tapped tab is tinted with the primary
                // color, the previously highlighted tab is reset to dark, and highLight is
                // updated.
                setAttributesAdapter(TextStylingType.TextColor);
                textColor.setColorFilter(getResources().getColor(R.color.colorPrimary));
                if (highLight == TXT_SIZE)
                    textSize.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
                if (highLight == TXT_FONT)
                    textFont.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
                highLight = TXT_COLOR;
                break;
            case R.id.textFont:
                setAttributesAdapter(TextStylingType.TextFont);
                textFont.setColorFilter(getResources().getColor(R.color.colorPrimary));
                if (highLight == TXT_SIZE)
                    textSize.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
                if (highLight == TXT_COLOR)
                    textColor.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
                highLight = TXT_FONT;
                break;
            case R.id.textShadow:
                // The shadow tab refreshes the strip but changes no tint and leaves highLight
                // unchanged.
                setAttributesAdapter(TextStylingType.TextShadow);
                break;
            case R.id.addMsg:
                showCardMessageDialog();
                break;
            case R.id.textSize:
                setAttributesAdapter(TextStylingType.TextSize);
                textSize.setColorFilter(getResources().getColor(R.color.colorPrimary));
                if (highLight == TXT_COLOR)
                    textColor.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
                if (highLight == TXT_FONT)
                    textFont.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
                highLight = TXT_SIZE;
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(Object model, int position) {
        // Each item carries the type it was built with in setAttributesAdapter, which decides the
        // property set on addText.
        TextStylingModel stylingModel = (TextStylingModel) model;
        switch (stylingModel.getTextStyleType()) {
            case TextStylingType.TextSize:
                // TextView.setTextSize(float) reads the value as scaled pixels (sp), so the option
                // values 12 to 34 are sp sizes.
                addText.setTextSize(stylingModel.getTextSize());
                break;
            case TextStylingType.TextColor:
                addText.setTextColor(stylingModel.getTextColor());
                break;
            case TextStylingType.TextFont:
                // The font is loaded from assets under fonts/ on each tap, using the file name
                // stored in the item.
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + stylingModel.getTextFont());
                addText.setTypeface(font);
                break;
            case TextStylingType.TextShadow:
                // A radius of 20 with zero offset spreads the chosen color evenly around the text
                // as a glow.
                addText.setShadowLayer(20, 0, 0, stylingModel.getTextColor());
                break;
            default:
                break;
        }
    }

    private void showCardMessageDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // The dialog layout is inflated without a parent because the dialog supplies its own
        // container.
        View dialogView = inflater.inflate(R.layout.card_message, null);
        dialogBuilder.setView(dialogView);
        final EditText cardMsg = dialogView.findViewById(R.id.cardMsg);
        dialogBuilder.setPositiveButton("Done", (dialog, whichButton) -> {
            // Done replaces the message with the typed text, even when it is empty; Cancel leaves
            // the current message unchanged.
            addText.setText(cardMsg.getText().toString());
        });
        dialogBuilder.setNegativeButton("Cancel", (dialog, whichButton) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Fills the horizontal frame strip only when the intent carries FRAMELISTOBJ; otherwise the
     * strip stays empty.
     */
    private void setImageAdapter() {
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (getIntent().hasExtra(ICM_Constants.FRAMELISTOBJ)) {
            final ArrayList<ListOfFramesModel> listOfFramesModels = getIntent().getParcelableArrayListExtra(ICM_Constants.FRAMELISTOBJ);
            imageList.setAdapter(new ListOfFramesAdapter(listOfFramesModels, R.layout.image_horizontal_item));
            // RecyclerClickListener reports taps with the item position, which indexes
            // listOfFramesModels; long presses do nothing.
            imageList.addOnItemTouchListener(new RecyclerClickListener(getApplicationContext(),
                    imageList, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // A tapped frame repeats onCreate's rule: hasFrame 1 enables the camera
                    // button, any other value disables and greys it, and the frame image is then
                    // reloaded.
                    if (listOfFramesModels.get(position).getHasFrame() == 1) {
                        cameraClick.setEnabled(true);
                        cameraClick.setColorFilter(getResources().getColor(R.color.colorDarkBlack));
                    } else {
                        cameraClick.setEnabled(false);
                        cameraClick.setColorFilter(getResources().getColor(R.color.layoutBackground));
                    }
                    Glide.with(CardCreatorActivity.this).load(listOfFramesModels.get(
                            position).getFrameType().equals(FrameTypes.Local) ? listOfFramesModels.get(position).getCardLocalUrl() :
                            listOfFramesModels.get(position).getCardServerUrl())
                            .apply(new RequestOptions().placeholder(R.drawable.birthday_icon)).into(frame);
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its fonts to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the editor without saving.
        finish();
    }

    float dX;
    float dY;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private GestureDetector gestureDetector;
    private Matrix matrix = new Matrix();

    private Matrix savedMatrix = new Matrix();

    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float d = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;
    /**
     * -1 means no tab is tinted; onCreate sets it to TXT_SIZE, and the TXT_ constants identify
     * which of the three styling tabs is currently highlighted.
     */
    private int highLight = -1;
    private static final int TXT_SIZE = 0;
    private static final int TXT_COLOR = 1;
    private static final int TXT_FONT = 2;
}
