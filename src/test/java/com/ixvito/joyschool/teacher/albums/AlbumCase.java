package com.ixvito.joyschool.teacher.albums;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Ground of the album tests: a fresh server and app database per test, and the album screens' views. */
public abstract class AlbumCase extends AppCase {

    @Before
    public void freshStart() throws Exception {
        System.setProperty("http.proxyPort", String.valueOf(SchoolServer.start(0)));
        Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /**
     * settle(), repeated until no task is queued or running on the AsyncTask pool either: a task
     * whose thread has not reached the app's code yet does not keep settle() waiting.
     */
    static void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            settle();
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
    }

    /** The album grid of class 101, reached from the home screen. */
    static Activity albums() throws Exception {
        Activity albums = openFromHome(chooseClass(loginAsTeacher(), 0), 2);
        quiet();
        return albums;
    }

    /** The grid of album 901 "开学典礼" (two seeded photos), reached from the album grid. */
    static Activity photos() throws Exception {
        Activity albums = albums();
        tapCell(albums, 1);
        Activity photos = next(albums);
        quiet();
        return photos;
    }

    static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.pull_refresh_grid);
    }

    static View cell(Activity a, int i) {
        return grid(a).getChildAt(i);
    }

    static void tapCell(Activity a, int i) {
        grid(a).performItemClick(cell(a, i), i, i);
        settle();
    }

    /** Album names in grid order. */
    static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid(a).getChildCount(); i++) {
            View name = cell(a, i).findViewById(R.id.name);
            if (name.isShown()) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }

    /** Waits for what the image loader's own threads bring. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean shows(ImageView view, int width) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    @SuppressWarnings("unchecked")
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        found.get(0).performClick();
        quiet();
    }

    /** Drags a finger by dy over the pull-to-refresh layout (down: refresh, up: load more). */
    static void pull(Activity a, float dy) {
        View layout = a.findViewById(R.id.pull_refresh_layout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        quiet();
    }

    /** Opens the upload menu and picks option btn_one (camera) or btn_two (gallery). */
    static ShadowActivity.IntentForResult pick(Activity photos, int option) {
        withText(photos, "上传").performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(option).performClick();
        return shadowOf(photos).getNextStartedActivityForResult();
    }

    static JSONObject addAlbum(int classId, String name, String time) throws Exception {
        Store st = SchoolServer.store();
        return st.add("albums", Store.obj("album_id", st.newId(), "class_id", classId, "album_name", name, "desc", "",
                "owner", TEACHER, "album_type", 1, "stat", 0, "create_time", time, "update_time", time));
    }

    static int photosIn(int albumId) {
        return SchoolServer.store().where("photos", "album_id", albumId).size();
    }

    /** A picture on the device's storage; noise makes it large. */
    static File picture(File file, int width, boolean noise) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; noise && i < img.getWidth() * img.getHeight(); i++) {
            img.setRGB(i % img.getWidth(), i / img.getWidth(), (int) (Math.random() * 0xffffff));
        }
        ImageIO.write(img, file.getName().endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    /** The device's media index: the pictures on its storage, oldest first. */
    public static class MediaIndex extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
                files.filter(f -> f.toString().matches(".*\\.(jpg|png)")).map(Path::toFile)
                        .sorted(Comparator.comparingLong(File::lastModified)).forEach(f -> c.addRow(new Object[] {f}));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return c;
        }

        public boolean onCreate() { return true; }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
