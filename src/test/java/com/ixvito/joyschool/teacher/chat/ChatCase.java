package com.ixvito.joyschool.teacher.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;

/** Chat tests: class 101 (group 501); its class screen shows 0 group chat, 1 a teacher, 2-4 the parents 13700000001-3. */
abstract class ChatCase extends AppCase {

    static final String DAD = "13700000001";
    static final String MUM = "13700000002";

    static String id(String mobile) throws Exception {
        return EaseIdUtil.toEaseId(mobile);
    }

    /** The home screen of the last openClass. */
    static Activity home;

    /** Home of the class master with class 101 chosen, then its class screen (grid item 1). */
    static Activity openClass() throws Exception {
        home = chooseClass(loginAsTeacher(), 0);
        return openFromHome(home, 1);
    }

    static Activity openChat(Activity cls, int cell) throws Exception {
        tapItem(cls, R.id.pull_refresh_grid, cell);
        return next(cls);
    }

    /** Sends a message from the parent's own session; returns its id. */
    static String sendAsParent(String mobile, String text, String to) throws Exception {
        EMMessage m = message(mobile, new TextMessageBody(text), to, 101);
        asParent(mobile, () -> EMChatManager.getInstance().sendMessage(m, null));
        return m.getMsgId();
    }

    /** The last message of the parent's conversation with the teacher, as the parent's device keeps it. */
    static EMMessage lastAt(String mobile) throws Exception {
        EMMessage[] out = new EMMessage[1];
        String teacher = id(TEACHER);
        asParent(mobile, () -> {
            EMConversation c = EMChatManager.getInstance().getConversation(teacher);
            out[0] = c.getMsgCount() == 0 ? null : c.getMessage(c.getMsgCount() - 1);
        });
        return out[0];
    }

    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        settle();
    }

    /** Runs {@code work} in the parent's own chat session (same stand-in), then the teacher's is back. */
    static void asParent(String mobile, Runnable work) throws Exception {
        EMCallBack none = new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        };
        EMChatManager.getInstance().login(id(mobile), "pwd", none);
        work.run();
        shadowOf(Looper.getMainLooper()).idle();
        EMChatManager.getInstance().login(id(TEACHER), "pwd", none);
        settle();
    }

    /** The message list of a chat screen. */
    static ListView messages(Activity chat) {
        return (ListView) chat.findViewById(R.id.list);
    }
}
