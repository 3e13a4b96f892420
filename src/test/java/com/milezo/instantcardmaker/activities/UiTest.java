/*
 * Helpers shared by the screen tests. tapItem sends a real down and up touch pair to a
 * RecyclerView item, so the list's touch-based click handling fires. waitForImage polls while
 * Glide loads an image. picture writes a one-colour PNG for tests to load. All three rely on
 * idling Robolectric's main looper so that layout, click and image callbacks posted there run.
 */
package com.milezo.instantcardmaker.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Finger taps and waits that the screens' tests share. */
final class UiTest {
    private UiTest() {
    }

    /** A finger tap on the list item at position, as RecyclerClickListener sees it. */
    static void tapItem(RecyclerView list, int position) {
        // Scrolling and idling lay the item out; without them findViewByPosition gives null for a
        // row off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no item at " + position, item);
        // The item's centre. getLeft and getTop are relative to the list, the same space as the
        // list's touch events. An item at left 0 and 300 wide gives x 150.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and lie 50 ms apart, well short of the long-press delay,
        // so the pair reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide decodes on its own threads: idle the main looper until the image shows that colour. */
    static void waitForImage(ImageView image, int color) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Sleeping gives Glide's threads time,
        // and idling lets its main-thread callback set the drawable.
        for (int i = 0; i < 500 && colorOf(image) != color; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Hex strings make a failed comparison show both colours as ARGB digits.
        assertEquals("image never loaded", Integer.toHexString(color), Integer.toHexString(colorOf(image)));
    }

    private static int colorOf(ImageView image) {
        // Pixel (2, 2) lies inside the 8 by 8 pictures made below. No drawable, or one that is not
        // a bitmap, reads as 0, so waiting for colour 0 returns at once.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(2, 2) : 0;
    }

    /** A picture of one colour on disk, as a camera or gallery would leave it. */
    static File picture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        file.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
