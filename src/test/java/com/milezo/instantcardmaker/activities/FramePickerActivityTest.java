/*
 * Robolectric tests for the frame picker, which lists a category's bundled drawable frames and
 * then the frames read from the PhotoFrames node of the in-memory FirebaseDatabase. Before each
 * test the node is emptied. open builds the picker with a FRAME_CATEGORY extra and idles the main
 * looper so the database's first delivery has arrived. The list's items are only seen through
 * their click handling, so frames taps every position and collects the ListOfFramesModel each tap
 * sends to the editor. This gives the list's content in order.
 */
package com.milezo.instantcardmaker.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.milezo.instantcardmaker.R;
import com.milezo.instantcardmaker.model.ListOfFramesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FramePickerActivityTest {
    private final DatabaseReference photoFrames = FirebaseDatabase.getInstance().getReference("PhotoFrames");

    @Before
    public void emptyServer() {
        // Writing null removes the node, so each test starts with no server frames.
        photoFrames.setValue(null);
    }

    static FramePickerActivity open(String category) {
        Intent intent = new Intent().putExtra("FRAME_CATEGORY", category);
        FramePickerActivity picker = Robolectric.buildActivity(FramePickerActivity.class, intent).setup().get();
        // The listener's first delivery is posted to the main looper, so idling here lets server
        // frames reach the list before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** The frames that the picker's list shows, in order. */
    static List<ListOfFramesModel> frames(FramePickerActivity picker) {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        List<ListOfFramesModel> shown = new ArrayList<>();
        // Each tap starts CardCreatorActivity with that frame as frameobj. getNextStartedActivity
        // takes that intent off the queue, so the next read returns the next tap's intent.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            UiTest.tapItem(list, i);
            shown.add((ListOfFramesModel) shadowOf(picker).getNextStartedActivity().getParcelableExtra("frameobj"));
        }
        return shown;
    }

    /**
     * Writes one frame node under PhotoFrames/key. The database then posts a delivery to the
     * picker's listener, which shows only after the looper is idled.
     */
    private void serverFrame(String key, String categoryId, String imageUrl, boolean hasFrame) {
        Map<String, Object> frame = new HashMap<>();
        frame.put("categoryId", categoryId);
        frame.put("imageUrl", imageUrl);
        frame.put("hasFrame", hasFrame);
        photoFrames.child(key).setValue(frame);
    }

    @Test
    public void categoryOpensWithItsBundledFramesAndTitle() {
        FramePickerActivity picker = open("Birthday");
        assertEquals("Birthday Cards", ((TextView) picker.findViewById(R.id.toolbarTitleTV)).getText().toString());
        // Birthday has five bundled drawables. All are of frame type FTC0001 with hasFrame 0, and
        // they come first in this order.
        int[] bundled = {R.drawable.b001, R.drawable.b002, R.drawable.b003, R.drawable.b004, R.drawable.b005};
        List<ListOfFramesModel> shown = frames(picker);
        assertEquals(bundled.length, shown.size());
        for (int i = 0; i < bundled.length; i++) {
            assertEquals("FTC0001", shown.get(i).getFrameType());
            assertEquals(bundled[i], shown.get(i).getCardLocalUrl());
            assertEquals(0, shown.get(i).getHasFrame());
        }
    }

    @Test
    public void thankYouShowsTheGoodEveningFramesUnderTheThankYouTitle() {
        FramePickerActivity picker = open("Thank You");
        assertEquals("Thank You Cards", ((TextView) picker.findViewById(R.id.toolbarTitleTV)).getText().toString());
        List<ListOfFramesModel> shown = frames(picker);
        // Four frames under the Thank You title, the first ge001 and the last ge004.
        assertEquals(4, shown.size());
        assertEquals(R.drawable.ge001, shown.get(0).getCardLocalUrl());
        assertEquals(R.drawable.ge004, shown.get(3).getCardLocalUrl());
    }

    @Test
    public void serverFramesOfTheCategoryFollowTheBundledOnes() throws Exception {
        java.io.File file = java.io.File.createTempFile("frame", ".png");
        file.deleteOnExit();
        String image = file.getAbsolutePath();
        // Worked count: a and c are CAT0001 like Birthday, b is another category and d has no
        // categoryId. So the list holds 5 bundled plus 2 server frames, 7 in all. Children are
        // read in key order, so a sits at index 5 and c at index 6.
        serverFrame("a", "CAT0001", image, true);
        serverFrame("b", "CAT0002", "valentine.png", true);
        serverFrame("c", "CAT0001", image + "2", false);
        // A path with a slash writes the nested node d/imageUrl, creating d with only that field.
        photoFrames.child("d/imageUrl").setValue("no-category.png");

        FramePickerActivity picker = open("Birthday");
        List<ListOfFramesModel> shown = frames(picker);
        assertEquals(7, shown.size());
        // Server frames are of type FTC0002 and take the stored path as cardServerUrl; hasFrame
        // true maps to 1 and false to 0.
        assertEquals("FTC0002", shown.get(5).getFrameType());
        assertEquals(image, shown.get(5).getCardServerUrl());
        assertEquals("CAT0001", shown.get(5).getFrameCategoryId());
        assertEquals(1, shown.get(5).getHasFrame());
        assertEquals(image + "2", shown.get(6).getCardServerUrl());
        assertEquals(0, shown.get(6).getHasFrame());

        serverFrame("e", "CAT0001", image + "3", false);
        // The new frame arrives through a posted delivery, so it shows only after this idle. Then
        // 5 bundled plus a, c and e make 8.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, frames(picker).size());
    }

    @Test
    public void backFinishesThePickerWhichStopsListeningOnceDestroyed() {
        ActivityController<FramePickerActivity> controller = Robolectric.buildActivity(FramePickerActivity.class,
                new Intent().putExtra("FRAME_CATEGORY", "Birthday")).setup();
        FramePickerActivity picker = controller.get();
        picker.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
        // setup() left the picker resumed, so it is taken down in lifecycle order.
        controller.pause().stop().destroy();
        serverFrame("a", "CAT0001", "late.png", false);
        shadowOf(Looper.getMainLooper()).idle();
        // If the destroyed picker were still listening, the late CAT0001 frame would raise the
        // count from 5 to 6.
        assertEquals(5, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void tapOnAFrameOpensTheEditorWithTheFrameAndTheWholeList() {
        FramePickerActivity picker = open("Good Night");
        // Position 1 of Good Night's list is its second frame, gn002; the editor also gets the
        // full list of three as framelistobj.
        UiTest.tapItem(picker.findViewById(R.id.recycler_view), 1);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CardCreatorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.gn002, ((ListOfFramesModel) editor.getParcelableExtra("frameobj")).getCardLocalUrl());
        assertEquals(3, editor.<ListOfFramesModel>getParcelableArrayListExtra("framelistobj").size());
    }
}
