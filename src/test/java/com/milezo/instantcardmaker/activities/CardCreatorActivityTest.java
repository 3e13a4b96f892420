/*
 * Robolectric tests that drive CardCreatorActivity as a user would. Each test builds the editor
 * through open with a two-frame list, taps its buttons, idles the main looper so posted work and
 * dialogs run, then checks views, started intents and files. They cover frame swapping, the
 * message dialog and dragging, the text style lists, the camera permission flow, photos from the
 * gallery and the camera, and sharing the card as a JPEG in the app's images folder. The UiTest
 * helpers write one-colour pictures and wait for an image view to show a colour.
 */
package com.milezo.instantcardmaker.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.model.ListOfFramesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardCreatorActivityTest {
    /**
     * Camera plus read and write storage: the set the editor requests together under code 20, as
     * the camera test shows.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /** FileProvider keeps its roots for the process, and each test has its own storage folder. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private File images() {
        // The folder where the editor saves shared cards and where camera photos are expected,
        // under the emulated external storage.
        return new File(Environment.getExternalStorageDirectory(), "InstantCardMaker/Images");
    }

    /** The editor as the picker opens it: a bundled frame first, then a server photo frame. */
    private CardCreatorActivity open(int picked, boolean granted) throws Exception {
        // A red picture in a temp file serves as the server frame, so its loaded colour can be
        // told apart from the bundled drawable.
        File photoFrame = UiTest.picture(File.createTempFile("frame", ".png"), Color.RED);
        ArrayList<ListOfFramesModel> frames = new ArrayList<>();
        frames.add(new ListOfFramesModel("FTC0001", "", R.drawable.b001, "CAT0001", 0));
        frames.add(new ListOfFramesModel("FTC0002", photoFrame.getAbsolutePath(), 0, "CAT0001", 1));
        // picked selects which of the two frames arrives as frameobj: 0 is the bundled drawable
        // frame, 1 the photo frame.
        Intent intent = new Intent().putExtra("frameobj", frames.get(picked)).putParcelableArrayListExtra("framelistobj", frames);
        CardCreatorActivity editor = Robolectric.buildActivity(CardCreatorActivity.class, intent).setup().get();
        // Permissions are granted only after setup, so the editor starts without them. Tests that
        // need the camera or storage path pass true.
        if (granted) {
            shadowOf(editor.getApplication()).grantPermissions(PERMISSIONS);
        }
        // Runs posted work, such as image loads, before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private AlertDialog latestDialog() {
        // Idling first lets pending work finish so the dialog exists if one was opened. The result
        // is null when none has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void editorShowsThePickedFrameAndTheStripSwapsIt() throws Exception {
        CardCreatorActivity editor = open(0, false);
        ImageView frame = editor.findViewById(R.id.frame);
        // The bundled drawable's pixel at (2,2) is the colour the frame view must show while frame
        // 0 is active.
        int bundled = BitmapFactory.decodeResource(editor.getResources(), R.drawable.b001).getPixel(2, 2);
        UiTest.waitForImage(frame, bundled);
        // The camera button is enabled only while a photo frame is selected; the swaps below check
        // this in both directions.
        assertFalse(editor.findViewById(R.id.cameraClick).isEnabled());
        RecyclerView strip = editor.findViewById(R.id.imageList);
        assertEquals(2, strip.getAdapter().getItemCount());

        // Tapping row 1 of the strip loads the red server frame, and tapping row 0 brings the
        // bundled one back.
        UiTest.tapItem(strip, 1);
        UiTest.waitForImage(frame, Color.RED);
        assertTrue(editor.findViewById(R.id.cameraClick).isEnabled());
        UiTest.tapItem(strip, 0);
        UiTest.waitForImage(frame, bundled);
        assertFalse(editor.findViewById(R.id.cameraClick).isEnabled());
    }

    @Test
    public void messageDialogPutsTheTextOnTheCardWhichCanBeDragged() throws Exception {
        CardCreatorActivity editor = open(0, false);
        TextView text = editor.findViewById(R.id.addText);
        editor.findViewById(R.id.addMsg).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.cardMsg)).setText("Happy birthday");
        // Positive sets the card text. The second round uses Negative, which must keep the earlier
        // text and close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Happy birthday", text.getText().toString());

        editor.findViewById(R.id.addMsg).performClick();
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.cardMsg)).setText("Other");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Happy birthday", text.getText().toString());
        assertFalse(dialog.isShowing());

        // A drag from (10,10) to (40,30) moves the text by (30,20) from where it was. The huge
        // move then pins it to the card's right edge and top, which are the clamps of
        // OnDragTouchListener with frameLL as the parent.
        float x = text.getX(), y = text.getY();
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(x + 30, text.getX(), 0.01);
        assertEquals(y + 20, text.getY(), 0.01);
        touch(text, MotionEvent.ACTION_MOVE, 100000, -100000);
        View card = editor.findViewById(R.id.frameLL);
        assertEquals(card.getWidth() - text.getWidth(), text.getX(), 0.01);
        assertEquals(0, text.getY(), 0.01);
    }

    /**
     * Opens the option list for one style button, checks how many options it has, scrolls so the
     * wanted row is bound, then taps that row.
     */
    private void pickStyle(CardCreatorActivity editor, int button, int expectedOptions, int option) {
        editor.findViewById(button).performClick();
        RecyclerView options = editor.findViewById(R.id.textStylingList);
        assertEquals(expectedOptions, options.getAdapter().getItemCount());
        options.scrollToPosition(option);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the scroll and idle above, a row off screen would have no view holder here.
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
    }

    private int tint(CardCreatorActivity editor, int button) {
        return ((PorterDuffColorFilter) ((ImageView) editor.findViewById(button)).getColorFilter()).getColor();
    }

    @Test
    public void styleButtonsListTheirOptionsAndApplyTheTappedOne() throws Exception {
        CardCreatorActivity editor = open(0, false);
        TextView text = editor.findViewById(R.id.addText);
        int primary = editor.getResources().getColor(R.color.colorPrimary);
        int dark = editor.getResources().getColor(R.color.colorDarkBlack);
        // Before any pick, the size button carries the primary colour as its highlight.
        assertEquals(primary, tint(editor, R.id.textSize));

        pickStyle(editor, R.id.textColor, 8, 2);
        // Each pick checks the applied value and that the highlight moved to the tapped button
        // while the previous one went dark.
        assertEquals(0xFFE53935, text.getCurrentTextColor());
        assertEquals(primary, tint(editor, R.id.textColor));
        assertEquals(dark, tint(editor, R.id.textSize));

        pickStyle(editor, R.id.textSize, 12, 2);
        // Option 2 of the size list is 16 sp, so the text size in pixels is 16 times
        // scaledDensity.
        assertEquals(16 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(dark, tint(editor, R.id.textColor));

        Typeface before = text.getTypeface();
        pickStyle(editor, R.id.textFont, 6, 5);
        assertNotEquals(before, text.getTypeface());
        assertEquals(primary, tint(editor, R.id.textFont));
        assertEquals(dark, tint(editor, R.id.textSize));

        // A shadow pick sets both the shadow colour and a radius of 20, and the font button keeps
        // its highlight.
        pickStyle(editor, R.id.textShadow, 8, 4);
        assertEquals(0xFF1E88E5, text.getShadowColor());
        assertEquals(20, text.getShadowRadius(), 0.01);
        assertEquals(primary, tint(editor, R.id.textFont));
    }

    @Test
    public void cameraAsksForThePermissionsAndADenialOffersNoChoice() throws Exception {
        CardCreatorActivity editor = open(1, false);
        editor.findViewById(R.id.cameraClick).performClick();
        assertEquals(20, shadowOf(editor).getLastRequestedPermission().requestCode);
        // A denial of any one of the three permissions must not open the source dialog; only an
        // all-granted result does.
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        editor.onRequestPermissionsResult(20, PERMISSIONS, new int[]{granted, denied, granted});
        assertNull(latestDialog());
        editor.onRequestPermissionsResult(20, PERMISSIONS, new int[]{granted, granted, granted});
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void galleryPhotoShowsUnderTheFrameAndCanBeDraggedAndPinched() throws Exception {
        CardCreatorActivity editor = open(1, true);
        editor.findViewById(R.id.cameraClick).performClick();
        // Item 1 of the source dialog is the gallery, which starts a chooser wrapping
        // ACTION_GET_CONTENT.
        latestDialog().getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File photo = UiTest.picture(File.createTempFile("photo", ".png"), Color.GREEN);
        // The green picture is handed back as the gallery's result as a file Uri, and it must
        // appear in imageView1.
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView image = editor.findViewById(R.id.imageView1);
        UiTest.waitForImage(image, Color.GREEN);

        float[] values = new float[9];
        // Dragging from (10,10) to (25,40) must set the matrix translation entries values[2] and
        // values[5] to 15 and 30.
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 25, 40);
        image.getImageMatrix().getValues(values);
        assertEquals(15, values[2], 0.01);
        assertEquals(30, values[5], 0.01);
        touch(image, MotionEvent.ACTION_UP, 25, 40);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Pointer index 1 goes down with both fingers on y 100 at x 100 and 200, a spacing of 100.
        // The move puts the second finger at x 300, a spacing of 200, so the scale entry values[0]
        // must be 2. Both fingers stay level, so the angle is unchanged and no rotation mixes into
        // that entry.
        image.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, 100, 200));
        image.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, fingers, 100, 300));
        image.getImageMatrix().getValues(values);
        assertEquals(2, values[0], 0.01);

        editor.findViewById(R.id.shareImage).performClick();
        // Sharing writes a new card file and must leave the source photo untouched.
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(photo.getAbsolutePath()).getPixel(0, 0));
        Uri card = ((Intent) shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(card.toString(), card.getLastPathSegment().matches("ICM_\\d+\\.jpg"));
    }

    private MotionEvent twoFingers(long now, int action, MotionEvent.PointerProperties[] fingers, float x0, float x1) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = 100;
        coords[1].x = x1;
        coords[1].y = 100;
        // Builds a two-pointer event with both fingers at y 100, using the pointer ids given in
        // fingers.
        return MotionEvent.obtain(now, now, action, 2, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cameraPhotoIsTakenIntoTheImagesFolderThroughTheFileProvider() throws Exception {
        CardCreatorActivity editor = open(1, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registers an app for ACTION_IMAGE_CAPTURE so the capture intent resolves under
        // Robolectric.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        editor.findViewById(R.id.cameraClick).performClick();
        latestDialog().getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(editor).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's FileProvider and names a fresh ICM_ file ending in
        // digits and .jpg.
        assertEquals("com.milezo.instantcardmaker.provider", output.getAuthority());
        String name = output.getLastPathSegment();
        assertTrue(name, name.matches("ICM_\\d+\\.jpg"));

        // Writes a blue picture at the promised name in the images folder before the result
        // arrives. The result carries no data, so the photo must be loaded from that file.
        UiTest.picture(new File(images(), name), Color.BLUE);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        UiTest.waitForImage((ImageView) editor.findViewById(R.id.imageView1), Color.BLUE);
    }

    @Test
    public void shareSavesTheCardAndOffersItToOtherApps() throws Exception {
        CardCreatorActivity editor = open(0, true);
        editor.findViewById(R.id.shareImage).performClick();
        // Exactly one non-empty card file must be written, with a .nomedia file in the parent
        // InstantCardMaker folder.
        File[] saved = images().listFiles((dir, name) -> name.matches("ICM_\\d+\\.jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(new File(images().getParentFile(), ".nomedia").exists());
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is the FileProvider content Uri for the saved file under the images path.
        assertEquals("content://com.milezo.instantcardmaker.provider/images/" + saved[0].getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void sharingAPhotoFrameWithoutAPhotoAsksForOne() throws Exception {
        // With the photo frame selected and no photo chosen yet, sharing only shows a toast and
        // starts nothing.
        CardCreatorActivity editor = open(1, true);
        editor.findViewById(R.id.shareImage).performClick();
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
