/*
 * Helpers bound to one activity. getScreenShot renders a laid-out view into a new bitmap,
 * shareImage hands a saved file to other apps through a content Uri, and getPath turns a gallery
 * result Uri back into a file path.
 */
package com.milezo.instantcardmaker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

/**
 * Screenshots, image sharing and gallery paths for the card editor.
 */
public class MultiUtility {

    private Activity activity;

    public MultiUtility(Activity activity) {
        this.activity = activity;
    }

    /**
     * The view as it is drawn on screen, at its laid-out size.
     */
    public Bitmap getScreenShot(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens a chooser that sends the JPEG at path, shared through the app's FileProvider.
     */
    public void shareImage(String path, String title) {
        // The authority is the package name plus ".provider" and must match the provider declared
        // for the app. The file must also lie under one of the provider's configured roots, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * The file path behind a gallery result: a file Uri's own path, or the data column of a
     * content Uri.
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor is allowed by try-with-resources and falls through to the null return, as
        // does a query with no rows.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
