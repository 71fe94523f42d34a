/*
 * Drives a chat screen with a parent through its message actions and checks what each leaves
 * behind: the clipboard, a message's status, a toast, and whether later messages still arrive.
 * Each test starts from chatWithDad, which opens the chat in class screen cell 2 and lets one text
 * from DAD arrive, so that text sits at list position 0. The menu and confirm helpers each step
 * into the screen the chat just opened and then return to the chat, so they must be called right
 * after the action that opens that screen.
 */
package com.ixvito.joyschool.teacher.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixvito.joyschool.teacher.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What a chat's messages offer: copy, paste a picture, delete, resend, block the sender, clear the history. */
public class ChatActionsTest extends ChatCase {

    /** Picks item {@code item} of the menu the chat opened (long press) and returns to the chat. */
    private static void menu(Activity chat, int item) throws Exception {
        // The long press opens its menu as a separate activity, so the dialog that gets clicked
        // belongs to this next screen, not to the chat.
        Activity menu = next(chat);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        back(menu, chat);
    }

    /** Answers the confirmation the chat asked for. */
    private static void confirm(Activity chat) throws Exception {
        Activity ask = next(chat);
        // The positive button is clicked, then settle runs, and only then does control return to
        // the chat; assertions after confirm rely on this order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        back(ask, chat);
    }

    private static Activity chatWithDad() throws Exception {
        Activity chat = openChat(openClass(), 2);
        arrive(DAD, new TextMessageBody("明天几点到校"), false);
        return chat;
    }

    @Test
    public void copyAndDeleteAMessage() throws Exception {
        Activity chat = chatWithDad();
        withTextIn(messages(chat), "明天几点到校").performLongClick();
        // Item 0 of a text message's menu copies it, as the clipboard check below shows.
        menu(chat, 0);
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天几点到校", clip.getText().toString());
        // A second message is sent first, so that after the delete a count of 1 holding the new
        // text proves only the long-pressed message was removed.
        send(chat, "七点半");
        withTextIn(messages(chat), "明天几点到校").performLongClick();
        menu(chat, 1);
        assertEquals(1, messages(chat).getCount());
        assertTrue(texts(chat).contains("七点半"));
    }

    @Test
    public void pastedPictureIsSentAndAFailedOneResent() throws Exception {
        Activity chat = chatWithDad();
        File picture = new File(chat.getFilesDir(), "later.jpg");
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the marker prefix plus the path of a file that does not exist yet,
        // so the pasted picture is sent after confirm but ends in FAIL.
        clip.setText("EASEMOBIMG" + picture.getPath());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).onTextContextMenuItem(android.R.id.paste);
        confirm(chat);
        // Position 1 is the pasted picture, following DAD's text at position 0.
        EMMessage sent = (EMMessage) messages(chat).getItemAtPosition(1);
        assertEquals(EMMessage.Status.FAIL, sent.status);
        View status = messages(chat).getChildAt(1).findViewById(R.id.msg_status);
        assertTrue(shows(status));
        // The picture is written only after the failure, so the resend started from the status
        // icon finds the file and moves the same message object from FAIL to SUCCESS.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        status.performClick();
        confirm(chat);
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
    }

    @Test
    public void blockedSenderIsHeardNoMore() throws Exception {
        Activity chat = chatWithDad();
        // Long-pressing the sender's avatar in row 0 opens a different menu, whose item 0 blocks
        // the sender.
        messages(chat).getChildAt(0).findViewById(R.id.iv_userhead).performLongClick();
        menu(chat, 0);
        assertEquals("移入黑名单成功", ShadowToast.getTextOfLatestToast());
        // Once the sender is blocked, arrive returns null for a new message from that sender.
        assertNull(arrive(DAD, new TextMessageBody("还有一件事"), false));
    }

    @Test
    public void clearingTheHistoryEmptiesTheChat() throws Exception {
        Activity chat = chatWithDad();
        withText(chat, "清空").performClick();
        confirm(chat);
        assertEquals(0, messages(chat).getCount());
        chat.finish();
        // The chat is reopened from a new class screen, which shows that clearing also emptied the
        // stored conversation and not only the list on screen.
        assertEquals(0, messages(openChat(openClass(), 2)).getCount());
    }
}
