/*
 * Covers the settings screen's profile display and both ways of replacing the avatar. Each avatar
 * test opens the portrait popup with pick and answers the camera or album request with a red JPEG
 * it writes itself. Then crop, shared by both, answers the crop request with a 120-pixel bitmap.
 * It checks that the server, the saved preference and the portrait all show the new upload.
 * shownWidth waits for the round drawable, then reads its bitmap width by reflection. External
 * storage is reported as mounted before every test.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LocalImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screen: the profile fetched again from the server, and a new avatar. */
public class SettingsTest extends AccountCase {

    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void settingsShowTheNameAndAvatarTheServerHolds() throws Exception {
        Activity home = loginAsTeacher();
        // The name changes on the server after login, so the label shows it only if the settings
        // screen fetches the profile again.
        SchoolServer.store().user(TEACHER).put("true_name", "张伟明");
        Activity settings = open(home, R.id.im_avater);
        assertEquals("张伟明", ((TextView) settings.findViewById(R.id.name)).getText().toString());
        // A positive width means a picture reached the round drawable.
        assertTrue(shownWidth(settings) > 0);
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.title_right).getVisibility()); // no empty button
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        Activity settings = settings();
        pick(settings, R.id.btn_one);
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is read from the path in the output extra. The same uri must later be the
        // crop's source.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            picture(300).compress(Bitmap.CompressFormat.JPEG, 90, out); // the camera writes the photo
        }
        // The result carries no data, so the screen has to find the photo at the output path it
        // chose itself.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(settings, output);
    }

    @Test
    public void aPictureFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        Activity settings = settings();
        pick(settings, R.id.btn_two);
        ShadowActivity.IntentForResult album = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LocalImageActivity.class.getName(), album.intent.getComponent().getClassName());
        // The default 0 makes a missing TAG extra fail the check.
        assertEquals(1, album.intent.getIntExtra("TAG", 0));
        File chosen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.jpg");
        try (FileOutputStream out = new FileOutputStream(chosen)) {
            picture(300).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The screen takes the album's answer with result code 12, not RESULT_OK, and reads the
        // chosen file's path from the image extra.
        shadowOf(settings).receiveResult(album.intent, 12, new Intent().putExtra("image", chosen.getPath()));
        crop(settings, Uri.fromFile(chosen));
    }

    /** Taps the portrait and the option {@code id} of its popup. */
    private static void pick(Activity settings, int id) {
        settings.findViewById(R.id.portrait).performClick();
        // The popup is the application's latest one, which must be the one the portrait just
        // showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        // Choosing an option dismisses the popup before the started activity is read.
        assertTrue(!popup.isShowing());
    }

    /** The crop screen asked for {@code source} and answers with a 120x120 picture, which is uploaded and shown. */
    private static void crop(Activity settings, Uri source) {
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        // The crop answers with the picture as a bitmap in the data extra, not as a file.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(120)));
        settle();
        String path = SchoolServer.store().user(TEACHER).optString("avatar");
        // The new path lies under /upload/avatar/ and is not the former avatar, so a fresh upload
        // took place.
        assertTrue(path, path.startsWith("/upload/avatar/") && !path.equals("/upload/avatar/zhang.jpg"));
        assertEquals(path, prefs().getAvatar());
        // The progress bar is hidden once the upload has ended.
        assertEquals(View.GONE, settings.findViewById(R.id.progress_bar).getVisibility());
        // Width 120 is the cropped bitmap's, not the 300-pixel original's.
        assertEquals(120, shownWidth(settings));
    }

    private static Bitmap picture(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** Width of the picture the portrait shows, once the image loader has set it. */
    private static int shownWidth(Activity settings) {
        ImageView portrait = (ImageView) settings.findViewById(R.id.portrait);
        // The loop waits up to 30 settle rounds for a drawable whose class name contains Circle.
        // If none appears, the field lookup below throws and the read ends in an AssertionError.
        for (int i = 0; i < 30 && !portrait.getDrawable().getClass().getName().contains("Circle"); i++) {
            settle();
        }
        try { // the round portrait drawable keeps the picture's bounds
            // getDeclaredField looks only in the drawable's own class, not its superclasses.
            java.lang.reflect.Field rect = portrait.getDrawable().getClass().getDeclaredField("mBitmapRect");
            rect.setAccessible(true);
            return (int) ((RectF) rect.get(portrait.getDrawable())).width();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
