/*
 * Tests for the member grid of class 101. Each check compares what is drawn with the server store
 * and with the local ClassMemberDao cache. A pull brings screen and cache in line with the server
 * after the store is changed behind the app's back. Taps open either a chat or a detail screen,
 * depending on the member. Server-side failures, such as a vanished class or cleared tokens,
 * change the screen, the toasts and prefs.
 */
package com.ixvito.joyschool.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.activity.ClassMemberDetailActivity;
import com.ixvito.joyschool.teacher.activity.LoginActivity;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.easemod.activity.ChatActivity;
import com.ixvito.joyschool.teacher.model.Member;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class screen (home grid item 1): the members of the current class. */
public class ClassMembersTest extends ClassCase {

    /**
     * Reads the cache for class 101 directly through the DAO, so a test can check the cache apart
     * from what is drawn. Rows come back untyped and are cast to Member, and member ids are
     * compared as strings.
     */
    private boolean cached(int memberId) {
        for (Object m : new ClassMemberDao(home).findByClass(101)) {
            if (((Member) m).memberId.equals(String.valueOf(memberId))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void membersAreListedAndAPullFetchesTheServersList() throws Exception {
        Activity screen = open(TEACHER, 1);
        List<String> shown = texts(screen);
        // The group cell 群聊 comes alongside the member cells, and the full text list is the
        // failure message.
        assertTrue(shown.toString(), shown.containsAll(List.of("群聊", "语文老师", "刘小明爸爸", "赵小雨妈妈", "孙小杰妈妈")));
        // Opening the screen alone already caches member 404.
        assertTrue(cached(404));

        // The server row is removed without the app knowing, so screen and cache stay stale until
        // the pull below.
        SchoolServer.store().remove("members", "member_id", 404); // a parent left, from another phone
        pull(screen, 600);
        assertFalse(texts(screen).contains("赵小雨妈妈"));
        assertFalse(cached(404));
    }

    @Test
    public void anAppUserOpensAChatAndAnSmsUserTheirDetails() throws Exception {
        Activity screen = open(TEACHER, 1);
        // An app user's cell starts ChatActivity, with the whole Member passed as the serializable
        // extra "entity"; its uid must match.
        tap(gridOf(screen), "语文老师");
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000002", ((Member) chat.getSerializableExtra("entity")).uid);

        // Another member opens ClassMemberDetailActivity instead, showing the parent's name, the
        // child's name and the phone.
        tap(gridOf(screen), "孙小杰妈妈");
        Activity detail = next(screen);
        assertTrue(detail instanceof ClassMemberDetailActivity);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("孙丽", "孙小杰", "13700000003")));
    }

    @Test
    public void theGroupCellOpensTheClassGroupChat() throws Exception {
        Activity screen = open(TEACHER, 1);
        tap(gridOf(screen), "群聊");
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group chat carries chatType 2 and group id "501" as a string. A missing chatType
        // would read as getIntExtra's default, 0.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("501", chat.getStringExtra("groupId"));
    }

    @Test
    public void aLongPressDeletesTheMember() throws Exception {
        Activity screen = open(TEACHER, 1);
        // The long press asks to confirm. Member 403 must then be gone from the screen, the cache
        // and the server, with a 删除成功 toast.
        longPress(gridOf(screen), "刘小明爸爸");
        tapInDialog("确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(screen).contains("刘小明爸爸"));
        assertFalse(cached(403));
        assertNull(SchoolServer.store().find("members", "member_id", 403));
    }

    @Test
    public void aTeacherMayNotDeleteAndAGoneClassEmptiesTheScreen() throws Exception {
        Activity screen = open("13800000002", 1); // a subject teacher of class 101
        // The latest dialog is taken before the long press. Finding the same one afterwards shows
        // that the subject teacher got no confirm dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        longPress(gridOf(screen), "刘小明爸爸");
        assertEquals(before, ShadowDialog.getLatestDialog());

        // With the class gone on the server, the pull brings a toast, clears the members and
        // resets the current class id to 0.
        SchoolServer.store().remove("classes", "class_id", 101);
        pull(screen, 600);
        assertEquals("班级不存在或您已不在该班级", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(screen).contains("刘小明爸爸"));
        assertEquals(0, prefs().getClassId());
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLoginForm() throws Exception {
        Activity screen = open(TEACHER, 1);
        // With every server token cleared, the next request fails its login check. The app then
        // opens LoginActivity and stores an empty access token.
        SchoolServer.store().table("tokens").clear();
        pull(screen, 600);
        assertTrue(next(screen) instanceof LoginActivity);
        assertEquals("", prefs().getAccessToken());
    }
}
