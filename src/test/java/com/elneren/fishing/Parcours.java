package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps a user takes through the screens, shared by the species and catch tests: follow the screen
 * an activity started, find a row of a list by its title, and pick a photo in a stand-in gallery.
 */
class Parcours {

    static final String GALERIE = "com.elneren.fishing.galerie";

    /** The screen that from started (it must be of type ecran), created and resumed. */
    static <T extends Activity> T suivant(Activity from, Class<T> ecran) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ecran.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(ecran, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row of the list whose R.id.titre shows titre. */
    static View ligne(ListView list, String titre) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (titre.equals(((TextView) row.findViewById(R.id.titre)).getText().toString())) {
                return row;
            }
        }
        fail("no row " + titre);
        return null;
    }

    /**
     * A width x height JPEG of one colour with the given EXIF orientation, and the gallery Uri that
     * hands it out (the gallery's DATA column holds its path).
     */
    static Uri photo(int width, int height, int color, int orientation) throws Exception {
        Robolectric.setupContentProvider(Galerie.class, GALERIE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "galerie.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
        exif.saveAttributes();
        return Uri.parse("content://" + GALERIE + file.getPath());
    }

    /** Stand-in gallery: the DATA column of content://GALERIE/<path> is <path>. */
    public static class Galerie extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
