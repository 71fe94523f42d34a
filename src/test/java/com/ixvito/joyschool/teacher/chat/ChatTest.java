/*
 * Covers how the chat session follows the app's login and logout, the class group chat and its
 * on/off switch, opening chats, text with emoticons, how incoming messages are routed and marked
 * unread, read receipts, offline delivery, and a login elsewhere. Several tests change records in
 * SchoolServer.store() in place and put them back in finally blocks, so later tests see the
 * original data. Whether arrive returns a message or null shows whether the teacher's chat session
 * is still receiving. The cell and dot helpers read a marker view inside a grid cell.
 */
package com.ixvito.joyschool.teacher.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.SchoolServer;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.ClassMemberDetailActivity;
import com.ixvito.joyschool.teacher.activity.LoginActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Chat sessions, the class group, opening chats, text and emoticons, receiving, receipts, offline and conflict. */
public class ChatTest extends ChatCase {

    /**
     * True when the view with the given id inside the cell is shown.
     */
    private static boolean dot(View cell, int id) {
        return shows(cell.findViewById(id));
    }

    /**
     * position is a visible-child index, so it matches the adapter position only while the grid is
     * scrolled to the top.
     */
    private static View cell(Activity screen, int grid, int position) {
        return ((GridView) screen.findViewById(grid)).getChildAt(position);
    }

    @Test
    public void chatSessionFollowsLoginAndLogout() throws Exception {
        Activity home = loginAsTeacher();
        // Launching the app again while logged in goes through two screens to MainActivity, and
        // messages still arrive.
        assertTrue(next(next(launch())) instanceof MainActivity);
        assertNotNull(arrive(DAD, new TextMessageBody("在吗"), false));
        home.findViewById(R.id.im_avater).performClick();
        Activity settings = next(home);
        settings.findViewById(R.id.btn_exit).performClick();
        assertTrue(next(settings) instanceof LoginActivity);
        // After logging out from settings, arrive returns null, so the chat session ended together
        // with the app session.
        assertNull(arrive(DAD, new TextMessageBody("还在吗"), false));
    }

    @Test
    public void failedChatLoginKeepsTheLoginScreen() throws Exception {
        JSONObject user = SchoolServer.store().user(TEACHER);
        String pwd = user.getString("emc_pwd");
        // With the stored chat password emptied, login stays on LoginActivity with a toast. The
        // finally block restores the password for the other tests.
        user.put("emc_pwd", "");
        try {
            assertTrue(loginAsTeacher() instanceof LoginActivity);
            assertEquals("聊天账号或密码为空", ShadowToast.getTextOfLatestToast());
        } finally {
            user.put("emc_pwd", pwd);
        }
    }

    @Test
    public void joinsTheClassGroupAndFollowsTheGroupChatSwitch() throws Exception {
        Activity cls = openClass();
        // Opening the class screen has added the teacher to group 501 in the server's group_users.
        assertNotNull(SchoolServer.store().find("group_users", "group_id", "501", "uid", TEACHER));
        assertTrue(texts(cls).toString(), texts(cls).contains("群聊"));
        // MUM joins group 501 from her own session before sending to it. A failure is rethrown as
        // an AssertionError, because the Runnable cannot throw checked exceptions.
        asParent(MUM, () -> {
            try {
                EMGroupManager.getInstance().joinGroup("501");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        sendAsParent(MUM, "明天春游", "501");
        assertTrue(texts(openChat(cls, 0)).contains("明天春游"));

        // The first prop of org 1 controls the group chat cell. Set to "false", a freshly opened
        // class screen has no "群聊" text. It is set back to "true" afterwards.
        JSONObject prop = SchoolServer.store().org(1).getJSONArray("props").getJSONObject(0);
        prop.put("prop_value", "false");
        try {
            Activity cls2 = openClass();
            assertFalse(texts(cls2).toString(), texts(cls2).contains("群聊"));
        } finally {
            prop.put("prop_value", "true");
        }
    }

    @Test
    public void opensTheGroupChatAndAMembersChat() throws Exception {
        Activity cls = openClass();
        Activity group = openChat(cls, 0);
        assertEquals("三年级2班", ((TextView) group.findViewById(R.id.name)).getText().toString());
        group.findViewById(R.id.container_to_group).performClick();
        Activity members = next(group);
        assertTrue(texts(members).toString(), texts(members).contains("赵小雨妈妈"));
        // The group chat is finished before returning, so that the next openChat starts from the
        // class screen.
        group.finish();
        back(group, cls);
        Activity dad = openChat(cls, 2);
        assertEquals("刘小明爸爸", ((TextView) dad.findViewById(R.id.name)).getText().toString());
        // In a parent's chat, container_remove opens that member's detail screen.
        dad.findViewById(R.id.container_remove).performClick();
        assertTrue(next(dad) instanceof ClassMemberDetailActivity);
    }

    @Test
    public void sendsTextAndEmoticons() throws Exception {
        Activity chat = openChat(openClass(), 2);
        // The send button stays hidden while the input is empty and appears once text is entered,
        // as checked at 472.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
        assertTrue(shows(chat.findViewById(R.id.iv_emoticons_normal)));
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        settle();
        assertTrue(shows(chat.findViewById(R.id.iv_emoticons_checked)));
        ViewPager pager = (ViewPager) chat.findViewById(R.id.vp_contains);
        GridView faces = null;
        // Keeps the last child of the pager that is a GridView, and uses it as the emoticon grid.
        for (int i = 0; i < pager.getChildCount(); i++) {
            faces = pager.getChildAt(i) instanceof GridView ? (GridView) pager.getChildAt(i) : faces;
        }
        // Item 0 inserts "[微笑]" at the cursor, ahead of the "好的" that is appended next.
        faces.performItemClick(null, 0, 0);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).append("好的");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send).getVisibility());
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        TextView row = (TextView) withTextIn(messages(chat), "[微笑]好的");
        // On screen, the first four characters "[微笑]" are drawn as one ImageSpan, while the sent
        // body keeps the plain code, as the next check shows.
        assertEquals(1, ((Spanned) row.getText()).getSpans(0, 4, ImageSpan.class).length);
        assertEquals("[微笑]好的", ((TextMessageBody) lastAt(DAD).getBody()).getMessage());
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        // With the cursor after "ok]", tapping the last item of the grid removes only the trailing
        // ']' and leaves "ok".
        input.setText("ok]");
        input.setSelection(3);
        faces.performItemClick(null, faces.getCount() - 1, 0);
        assertEquals("ok", input.getText().toString());
    }

    @Test
    public void receivedMessagesShowInTheChatOrAsUnreadDots() throws Exception {
        Activity cls = openClass();
        Activity dad = openChat(cls, 2);
        arrive(DAD, new TextMessageBody("收到"), false);
        // This message is built with class 102 and delivered directly. It must not appear in the
        // class 101 chat, although its sender is the same parent.
        EMChatManager.getInstance().deliverIncoming(id(DAD), message(DAD, new TextMessageBody("别班的事"), null, 102));
        settle();
        assertTrue(texts(dad).contains("收到"));
        assertFalse(texts(dad).contains("别班的事"));
        dad.finish();
        back(dad, cls);
        arrive(MUM, new TextMessageBody("请假一天"), false);
        // The true flag routes this message to the group. That lights cell 0, while MUM's private
        // message lights cell 3.
        arrive(MUM, new TextMessageBody("全班注意"), true);
        assertTrue(dot(cell(cls, R.id.pull_refresh_grid, 0), R.id.tag));
        // DAD's cell has no dot, because his messages came in while his chat was open.
        assertFalse(dot(cell(cls, R.id.pull_refresh_grid, 2), R.id.tag));
        assertTrue(dot(cell(cls, R.id.pull_refresh_grid, 3), R.id.tag));
        // The home screen's grid item 1 also shows a marker for the unread messages.
        assertTrue(dot(cell(home, R.id.view_func, 1), R.id.im_tag));
    }

    @Test
    public void readReceiptGoesBackToTheParent() throws Exception {
        Activity cls = openClass();
        // DAD sends from his own session. His copy stays unacked until the teacher opens the chat.
        String sent = sendAsParent(DAD, "作业收到了吗", id(TEACHER));
        assertFalse(lastAt(DAD).isAcked);
        assertTrue(texts(openChat(cls, 2)).contains("作业收到了吗"));
        // The last message on DAD's side is still the one he sent, now acked after the teacher's
        // chat showed it.
        assertEquals(sent, lastAt(DAD).getMsgId());
        assertTrue(lastAt(DAD).isAcked);
    }

    @Test
    public void offlineMessagesMarkTheClassAtTheNextLogin() throws Exception {
        // The teacher logs out before the two messages are delivered. A non-null result from
        // deliverIncoming means each was accepted while the teacher was offline.
        Activity home = chooseClass(loginAsTeacher(), 0);
        home.findViewById(R.id.im_avater).performClick();
        next(home).findViewById(R.id.btn_exit).performClick();
        EMMessage m = message(DAD, new TextMessageBody("离线留言"), id(TEACHER), 101);
        assertNotNull(EMChatManager.getInstance().deliverIncoming(id(DAD), m));
        EMMessage g = message(MUM, new TextMessageBody("全班离线通知"), "501", 101);
        assertNotNull(EMChatManager.getInstance().deliverIncoming(id(MUM), g));
        Activity cls = openClass();
        // At the next login, both the group cell and DAD's cell carry dots, and each chat shows
        // its offline message.
        assertTrue(dot(cell(cls, R.id.pull_refresh_grid, 0), R.id.tag));
        assertTrue(dot(cell(cls, R.id.pull_refresh_grid, 2), R.id.tag));
        assertTrue(texts(openChat(cls, 2)).contains("离线留言"));
        assertTrue(texts(openChat(cls, 0)).contains("全班离线通知"));
    }

    @Test
    public void loginElsewhereEndsTheSession() throws Exception {
        Activity home = loginAsTeacher();
        // A disconnect with reason "conflict" ends the session and returns to LoginActivity with
        // the TOKEN_INVALID text as a toast.
        EMChatManager.getInstance().disconnect("conflict");
        settle();
        assertTrue(next(home) instanceof LoginActivity);
        assertEquals(home.getString(R.string.TOKEN_INVALID), ShadowToast.getTextOfLatestToast());
    }
}
