/*
 * Checks one album's photo screen end to end. This covers thumbnails and the paging viewer with
 * save and share, camera and gallery uploads with progress and counts, and a server refusal. It
 * also covers cancelling queued uploads with back and deleting in edit mode, including a refused
 * delete. Results are read both from the screen and from the server store through photosIn and the
 * photos table. The gallery test registers MediaIndex and writes files under external storage so
 * the local picker lists them.
 */
package com.ixvito.joyschool.teacher.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One album's photos: the grid, the full-screen viewer with save and share, uploads and deletion. */
public class PhotoTest extends AlbumCase {

    @Test
    public void albumShowsItsPhotosAndTheViewerSwipesSavesAndShares() throws Exception {
        Activity photos = photos();
        assertTrue(texts(photos).contains("开学典礼"));
        assertEquals(2, gridOf(photos).getAdapter().getCount());
        ImageView thumb = (ImageView) cell(photos, 0).findViewById(R.id.image);
        // Thumbnails are 200 wide, smaller than the 800-wide full image the viewer loads later.
        waitFor(() -> shows(thumb, 200));

        tapItem(photos, R.id.pull_refresh_grid, 1);
        Activity viewer = next(photos);
        // The viewer opens on the tapped photo, the second of two, hence 2/2; paging to item 0
        // turns it into 1/2.
        assertTrue(texts(viewer).contains("2/2"));
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        settle();
        assertTrue(texts(viewer).contains("1/2"));
        ImageView big = (ImageView) pager.getChildAt(0).findViewById(R.id.image);
        // Save is tapped only once its button is enabled and the full bitmap shows, so the image
        // to save has loaded.
        waitFor(() -> viewer.findViewById(R.id.btn_save).isEnabled() && shows(big, 800));

        File[] before = new File(Constants.saveDir).listFiles();
        viewer.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("图片已保存到手机相册", ShadowToast.getTextOfLatestToast());
        // saveDir may not exist before the first save, in which case listFiles gives null and
        // exactly one file is expected afterwards.
        assertEquals(before == null ? 1 : before.length + 1, new File(Constants.saveDir).listFiles().length);

        viewer.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser whose wrapped send intent holds the photo's server
        // path.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/upload/photo/912.jpg"));
    }

    @Test
    public void cameraPhotoIsUploadedWithTheWheelAndListed() throws Exception {
        Activity photos = photos();
        ShadowActivity.IntentForResult camera = pick(photos, R.id.btn_one);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera request carries EXTRA_OUTPUT; the test writes a plain 640-wide picture at
        // that path before answering.
        File shot = picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, false);

        // Answering RESULT_OK with no data starts the upload, so the progress bar shows at once
        // and hides after settle.
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.progress_bar).getVisibility());
        settle();
        assertEquals(View.GONE, photos.findViewById(R.id.progress_bar).getVisibility());
        // The regex accepts either 剩余0张 or 剩余1张 in the pic_count label.
        assertTrue(((TextView) photos.findViewById(R.id.pic_count)).getText().toString().matches("剩余[01]张"));
        assertEquals(3, photosIn(901));
        assertEquals(3, gridOf(photos).getAdapter().getCount());
        String url = SchoolServer.store().find("photos", "photo_name", shot.getName()).getString("url");
        // The stored file's size equals the picture's length, so this small camera shot is
        // uploaded without reduction.
        assertEquals(shot.length(), SchoolServer.store().fileSize(url));
    }

    @Test
    public void anUploadRefusedByTheServerShowsItsMessage() throws Exception {
        Activity photos = photos();
        ShadowActivity.IntentForResult camera = pick(photos, R.id.btn_one);
        picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, false);
        // Removing album 901 on the server before answering makes the upload fail with the
        // server's own message.
        SchoolServer.store().remove("albums", "album_id", 901);
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("相册不存在", ShadowToast.getTextOfLatestToast());
        // Still two photos: the refused upload added nothing.
        assertEquals(2, photosIn(901));
    }

    @Test
    public void galleryPhotosFromTwoFoldersAreUploadedLargeOnesReduced() throws Exception {
        // Registers MediaIndex under the media store authority and marks storage as mounted, so
        // the local picker finds the three files written below.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        picture(new File(storage, "DCIM/Camera/a.jpg"), 320, false);
        picture(new File(storage, "DCIM/Camera/b.jpg"), 330, false);
        // Only c.png is noisy and 800 wide; a.jpg and b.jpg are small plain pictures in
        // DCIM/Camera.
        File large = picture(new File(storage, "Pictures/c.png"), 800, true);
        Activity photos = photos();
        ShadowActivity.IntentForResult gallery = pick(photos, R.id.btn_two);
        Activity local = next(photos);
        // 3张 counts all three pictures, while the grid first shows the two from one folder, the
        // Camera one.
        assertTrue(texts(local).contains("3张"));
        GridView images = (GridView) local.findViewById(R.id.id_gridView);
        assertEquals(2, images.getAdapter().getCount());
        images.getChildAt(1).findViewById(R.id.id_item_image).performClick();

        // The bottom bar opens the folder list with each folder's name and picture count.
        local.findViewById(R.id.id_bottom_ly).performClick();
        Activity folders = next(local);
        assertTrue(texts(folders).containsAll(List.of("/Camera", "2张", "/Pictures", "1张")));
        ListView dirs = (ListView) folders.findViewById(R.id.id_list_dir);
        // Row 1 is /Pictures; after returning, the grid shows its single picture, which is
        // selected as well.
        dirs.performItemClick(dirs.getChildAt(1), 1, 1);
        back(folders, local);
        assertTrue(texts(local).contains("/Pictures"));
        images.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        local.findViewById(R.id.rl_right).performClick();
        // rl_right confirms the two selections, and the picker's result code and intent are passed
        // on to the photo screen through receiveResult.
        shadowOf(photos).receiveResult(gallery.intent, shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
        settle();
        assertEquals(4, photosIn(901));
        assertEquals(4, gridOf(photos).getAdapter().getCount());
        // The large picture is stored as temp.jpg. The check confirms the source was at least 1 MB
        // (1 << 20 bytes) and the stored file is smaller.
        String url = SchoolServer.store().find("photos", "photo_name", "temp.jpg").getString("url");
        assertTrue(large.length() >= 1 << 20 && SchoolServer.store().fileSize(url) < large.length());
    }

    @Test
    public void backDuringAnUploadKeepsTheScreenAndCancelsTheRemainingPhotos() throws Exception {
        Activity photos = photos();
        ShadowActivity.IntentForResult gallery = pick(photos, R.id.btn_two);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(picture(new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg"), 300, false).getPath());
        }
        synchronized (SchoolServer.store()) { // the first photo's request waits at the server
            // The reply carries three paths under images with result code 12. The sleep lets the
            // first upload reach the server before back is pressed.
            shadowOf(photos).receiveResult(gallery.intent, 12, new Intent().putStringArrayListExtra("images", paths));
            Thread.sleep(1500);
            photos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        settle();
        // Two seeded photos plus the one whose request was in flight make 3; the other two uploads
        // never happen.
        assertEquals(3, photosIn(901));
        assertEquals(View.GONE, photos.findViewById(R.id.progress_bar).getVisibility());
        // Back during the upload stops it instead of closing the screen.
        assertFalse(photos.isFinishing());
    }

    @Test
    public void photosAreDeletedInEditMode() throws Exception {
        Activity photos = photos();
        GridView cells = gridOf(photos);
        // A long press on a cell enters edit mode, which shows btn_delete and an ll_delete
        // selector on each cell.
        cells.getOnItemLongClickListener().onItemLongClick(cells, cell(photos, 0), 0, 0);
        settle();
        photos.findViewById(R.id.btn_delete).performClick();
        tapInDialog("确定");
        // Confirming a delete with nothing selected is refused with a toast; the test then
        // long-presses again before selecting a cell.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        cells.getOnItemLongClickListener().onItemLongClick(cells, cell(photos, 0), 0, 0);
        settle();
        cell(photos, 0).findViewById(R.id.ll_delete).performClick();
        photos.findViewById(R.id.btn_delete).performClick();
        tapInDialog("确定");
        // One photo is left in the grid and on the server, and btn_delete is hidden again.
        assertEquals(1, cells.getAdapter().getCount());
        assertEquals(1, photosIn(901));
        assertEquals(View.GONE, photos.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void aRefusedDeleteLeavesNothingSelectedForTheNext() throws Exception {
        // Adds photo 914 in album 901, owned by 13800000002 and reusing photo 911's files. The
        // user who logs in next therefore owns it but not the photo at cell 1.
        SchoolServer.store().add("photos", Store.obj("photo_id", 914, "album_id", 901, "owner", "13800000002",
                "photo_name", "合影.jpg", "url", "/upload/photo/911.jpg", "thumb", "/upload/photo/911_thumb.jpg",
                "desc", "", "upload_time", "2025-02-18 10:00:00", "shoot_time", "2025-02-18 09:00:00"));
        Activity albums = openFromHome(chooseClass(login("13800000002", PASSWORD), 0), 2); // not the uploader
        settle();
        tapItem(albums, R.id.pull_refresh_grid, 1);
        Activity photos = next(albums);
        settle();
        GridView cells = gridOf(photos);
        // Cell 1 holds a photo the logged-in user did not upload.
        cells.getOnItemLongClickListener().onItemLongClick(cells, cell(photos, 1), 1, 1);
        settle();
        cell(photos, 1).findViewById(R.id.ll_delete).performClick();
        photos.findViewById(R.id.btn_delete).performClick();
        tapInDialog("确定");
        assertEquals("只能删除自己上传的照片", ShadowToast.getTextOfLatestToast());
        // The server refused, so all three photos remain.
        assertEquals(3, photosIn(901));

        // Selecting only cell 0 now deletes just photo 914, which shows the refused cell-1
        // selection was not sent again.
        cells.getOnItemLongClickListener().onItemLongClick(cells, cell(photos, 0), 0, 0);
        settle();
        cell(photos, 0).findViewById(R.id.ll_delete).performClick();
        photos.findViewById(R.id.btn_delete).performClick();
        tapInDialog("确定");
        assertEquals(null, SchoolServer.store().find("photos", "photo_id", 914));
        assertEquals(2, photosIn(901));
    }
}
