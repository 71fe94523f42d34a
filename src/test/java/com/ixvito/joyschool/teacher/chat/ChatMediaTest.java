/*
 * Sends and receives voice, picture and file messages in the chat with DAD (class screen cell 2),
 * driving the screen through touch events, activity results and Robolectric's main looper. The
 * parent's side is checked with lastAt. The file helper writes real content into the app's files
 * directory, either a JPEG or a short UTF-8 text, so the code under test works on files that
 * actually exist. Incoming media is injected with arrive, and rows are then found in the message
 * list by their visible child index through row.
 */
package com.ixvito.joyschool.teacher.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.ShowBigImageActivity;
import com.ixvito.joyschool.teacher.easemod.chat.VoicePlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Voice, pictures and files in a chat with a parent. */
public class ChatMediaTest extends ChatCase {

    /**
     * Any existing file with the same name is overwritten. A picture is a 60 by 40 ARGB bitmap
     * compressed to JPEG at quality 90, and any other file holds three UTF-8 characters.
     */
    private static File file(String name, boolean picture) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (picture) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write("第一题".getBytes("UTF-8"));
            }
        }
        return f;
    }

    /** Holds the talk button for {@code seconds}, releasing it at height y (negative: slid up). */
    private static void talk(Activity chat, int seconds, float y) {
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The main looper is idled for the given duration between the down and up events, so the
        // press lasts that many seconds of simulated time; with 0 the press has no length at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // Where the finger is released decides the outcome. In recordsSendsAndPlaysVoice a y of 5
        // sends the recording, while -40, above the button, discards it.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        settle();
    }

    /**
     * getChildAt takes an index among the visible children, not an adapter position, which is why
     * callers pass getChildCount() - 1 for the newest visible row.
     */
    private static View row(Activity chat, int index, int id) {
        return messages(chat).getChildAt(index).findViewById(id);
    }

    @Test
    public void recordsSendsAndPlaysVoice() throws Exception {
        Activity chat = openChat(openClass(), 2);
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        // A zero-second press only shows the too-short toast.
        talk(chat, 0, 5);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // Three seconds released after sliding up leaves the list empty.
        talk(chat, 3, -40);
        assertEquals(0, messages(chat).getCount());
        // Two seconds released in place sends a voice message whose row shows its length as 2".
        talk(chat, 2, 5);
        assertTrue(texts(chat).toString(), texts(chat).contains("2\""));
        assertEquals(EMMessage.Type.VOICE, lastAt(DAD).getType());

        EMMessage voice = arrive(DAD, new VoiceMessageBody(file("dad.amr", false), 4), false);
        String local = ((VoiceMessageBody) voice.getBody()).getLocalUrl();
        // Registers the received file's local path with ShadowMediaPlayer as media 4000 ms long
        // with no preparation delay, so the player can prepare it when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(4000, 0));
        int last = messages(chat).getChildCount() - 1;
        assertTrue(shows(row(chat, last, R.id.iv_unread_voice)));
        // The first tap starts playback and hides the unread marker. The second tap on the same
        // row stops it.
        row(chat, last, R.id.iv_voice).performClick();
        assertTrue(VoicePlayer.playing);
        assertEquals(View.INVISIBLE, row(chat, last, R.id.iv_unread_voice).getVisibility());
        row(chat, last, R.id.iv_voice).performClick();
        assertFalse(VoicePlayer.playing);
    }

    @Test
    public void sendsPicturesAndShowsAReceivedOneFullSize() throws Exception {
        Activity chat = openChat(openClass(), 2);
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_take_picture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent carries an output Uri. Moving a real JPEG to that path before
        // delivering RESULT_OK plays the part of the camera having taken the shot.
        file("x", true).renameTo(new File(shot.getPath()));
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(EMMessage.Type.IMAGE, lastAt(DAD).getType());

        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_picture).performClick();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        // The list is mutable so that the same list can be sent a second time with its entry
        // replaced by a real file.
        ArrayList<String> picked = new ArrayList<>(List.of("/none/gone.jpg"));
        // Result code 12 is passed as given. For a path that does not exist, only the toast
        // appears and nothing is added to the list.
        shadowOf(chat).receiveResult(album.intent, 12, new Intent().putStringArrayListExtra("images", picked));
        assertEquals("图片不存在！", ShadowToast.getTextOfLatestToast());
        picked.set(0, file("album.jpg", true).getPath());
        shadowOf(chat).receiveResult(album.intent, 12, new Intent().putStringArrayListExtra("images", picked));
        settle();
        // Two messages: the camera shot and the album picture. The missing album path added
        // nothing.
        assertEquals(2, messages(chat).getCount());
        assertEquals(EMMessage.Status.SUCCESS, ((EMMessage) messages(chat).getItemAtPosition(1)).status);

        arrive(DAD, new ImageMessageBody(file("dad.jpg", true)), false);
        ImageView picture = (ImageView) row(chat, messages(chat).getChildCount() - 1, R.id.iv_sendPicture);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        // Tapping the received picture opens ShowBigImageActivity, which shows the position "1/1".
        Activity big = next(chat);
        assertTrue(big instanceof ShowBigImageActivity);
        assertTrue(texts(big).contains("1/1"));
    }

    @Test
    public void sendsAndOpensFiles() throws Exception {
        Activity chat = openChat(openClass(), 2);
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.btn_file).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("作业.txt", false))));
        settle();
        // Empties the queue of started activities, so that getNextStartedActivity below sees only
        // what the tap on the file row starts.
        shadowOf(chat).clearNextStartedActivities();
        // A file Uri that points nowhere gives a toast, and the list keeps only the file sent
        // before.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none/无.txt")));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(chat).toString(), texts(chat).contains("作业.txt"));
        assertEquals(EMMessage.Type.FILE, lastAt(DAD).getType());
        ((View) withTextIn(messages(chat), "作业.txt").getParent()).performClick();
        // Tapping the teacher's own sent file starts an ACTION_VIEW intent right away.
        assertEquals(Intent.ACTION_VIEW, shadowOf(chat).getNextStartedActivity().getAction());

        arrive(DAD, new NormalFileMessageBody(file("签名.txt", false)), false);
        ((View) withTextIn(messages(chat), "签名.txt").getParent()).performClick();
        // The first tap on a received file starts a download and shows a toast. After settle, a
        // second tap opens the file with ACTION_VIEW, and the intent's data path must be an
        // existing file.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("正在下载文件"));
        settle();
        ((View) withTextIn(messages(chat), "签名.txt").getParent()).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(new File(open.getData().getPath()).isFile());
    }
}
