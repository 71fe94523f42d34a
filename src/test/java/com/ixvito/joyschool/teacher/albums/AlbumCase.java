/*
 * Helpers shared by the album tests, built on AppCase. albums and photos walk from a teacher login
 * through the class choice to the album grid and then into one album, settling after each screen.
 * cell, names and shows read grid cells and image views, and waitFor repeats settle for work done
 * on other threads. addAlbum, photosIn and picture write or read the server store and device
 * storage. MediaIndex answers media queries by walking external storage, so the gallery picker
 * sees the files picture writes.
 */
package com.ixvito.joyschool.teacher.albums;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Ground of the album tests: the way to the album screens, their views, and pictures on the device. */
public abstract class AlbumCase extends AppCase {

    /** The album grid of class 101, reached from the home screen. */
    static Activity albums() throws Exception {
        // Picks the first class on the home screen, then opens tile 2. settle lets the grid's
        // first load finish before callers read it.
        Activity albums = openFromHome(chooseClass(loginAsTeacher(), 0), 2);
        settle();
        return albums;
    }

    /** The grid of album 901 "开学典礼" (two seeded photos), reached from the album grid. */
    static Activity photos() throws Exception {
        Activity albums = albums();
        // Position 1 is the second cell in grid order, the album opened here.
        tapItem(albums, R.id.pull_refresh_grid, 1);
        Activity photos = next(albums);
        settle();
        return photos;
    }

    static View cell(Activity a, int i) {
        // getChildAt counts visible children, so i equals an adapter position only while the grid
        // sits scrolled to the top.
        return gridOf(a).getChildAt(i);
    }

    /** Album names in grid order. */
    static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < gridOf(a).getChildCount(); i++) {
            View name = cell(a, i).findViewById(R.id.name);
            // Cells with a hidden name view are skipped, so the list can be shorter than the child
            // count. One example is the cell after the albums that createRenameShowInfoAndDelete
            // taps to add an album.
            if (name.isShown()) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }

    /** Waits for what the image loader's own threads bring. */
    static void waitFor(BooleanSupplier done) {
        // The condition is checked before each of at most 50 settle rounds, so a true condition
        // returns at once. The final assert fails the test if 50 rounds were not enough.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean shows(ImageView view, int width) {
        // Bitmap width tells which image version is in place, for example 150 for an album cover,
        // 200 for a thumbnail or 800 for a full photo.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    /** Opens the upload menu and picks option btn_one (camera) or btn_two (gallery). */
    static ShadowActivity.IntentForResult pick(Activity photos, int option) {
        withText(photos, "上传").performClick();
        // The menu is a popup window, read as the application's latest popup rather than from the
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(option).performClick();
        // Returns the request the chosen option started, so a test can answer it later with
        // receiveResult.
        return shadowOf(photos).getNextStartedActivityForResult();
    }

    static JSONObject addAlbum(int classId, String name, String time) throws Exception {
        Store st = SchoolServer.store();
        // newId keeps the album id apart from existing rows. The time string goes into both
        // create_time and update_time, and newer times show first in the grid tests.
        return st.add("albums", Store.obj("album_id", st.newId(), "class_id", classId, "album_name", name, "desc", "",
                "owner", TEACHER, "album_type", 1, "stat", 0, "create_time", time, "update_time", time));
    }

    static int photosIn(int albumId) {
        // Counts server rows, not grid cells, so a test can tell whether an upload or delete
        // reached the store.
        return SchoolServer.store().where("photos", "album_id", albumId).size();
    }

    /** A picture on the device's storage; noise makes it large. */
    static File picture(File file, int width, boolean noise) throws Exception {
        file.getParentFile().mkdirs();
        // Height is three quarters of the width with integer division, so 640 gives 640×480 and
        // 330 gives 330×247.
        BufferedImage img = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        // With noise, every pixel gets a random colour, which compresses poorly: an 800×600 png
        // then passes the 1 MB the gallery test asserts. Without noise the loop never runs,
        // leaving a small all-black picture.
        for (int i = 0; noise && i < img.getWidth() * img.getHeight(); i++) {
            img.setRGB(i % img.getWidth(), i / img.getWidth(), (int) (Math.random() * 0xffffff));
        }
        // The format follows the extension: .png writes PNG, and any other name writes JPEG.
        ImageIO.write(img, file.getName().endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    /** The device's media index: the pictures on its storage, oldest first. */
    public static class MediaIndex extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column, _data, holds each matching file. The projection, selection, arguments
            // and order passed in are ignored.
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
                // Files.walk descends into every folder under external storage, so pictures in
                // both DCIM/Camera and Pictures are listed. Only names ending in .jpg or .png pass
                // the filter.
                files.filter(f -> f.toString().matches(".*\\.(jpg|png)")).map(Path::toFile)
                        .sorted(Comparator.comparingLong(File::lastModified)).forEach(f -> c.addRow(new Object[] {f}));
            } catch (IOException e) {
                // query cannot declare IOException, so a storage walk that fails ends the test
                // through an unchecked exception.
                throw new UncheckedIOException(e);
            }
            return c;
        }

        /**
         * onCreate reports success so the provider can be registered. The write methods below
         * change nothing and report no rows.
         */
        public boolean onCreate() { return true; }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
