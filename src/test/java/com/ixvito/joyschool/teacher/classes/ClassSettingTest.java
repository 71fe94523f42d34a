package com.ixvito.joyschool.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.InvitationParentActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The class settings screen (home grid item 8): class info, invitations, quitting and deleting. */
public class ClassSettingTest extends ClassCase {

    /**
     * The current class id from prefs; 0 means no class is current, as both quitting and deleting
     * leave it.
     */
    private static int classId() {
        return prefs().getClassId();
    }

    @Test
    public void rowsFollowTheRoleAndTheCurrentClass() throws Exception {
        // A principal who heads class 103 sees the quit row, labelled 删除班级.
        Activity settings = open("13800000003", 8); // a principal (206), master of class 103
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_quit_grade).getVisibility());
        assertTrue(texts(settings).contains("删除班级"));

        // A user in no class sees no quit row, and class info only shows a toast asking them to
        // join one.
        home = login("13900000002", PASSWORD); // a kindergarten head in no class
        settings = openFromHome(home, 8);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_quit_grade).getVisibility());
        click(settings, R.id.ll_grage_info);
        assertEquals("您还没加入任何班级，快去加入吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classInfoShowsTheInviteCodeAndInvitesParents() throws Exception {
        Activity settings = open(TEACHER, 8);
        click(settings, R.id.ll_grage_info);
        Activity info = next(settings);
        // The info screen lists the class's school, grade, number, head and phone, its date range,
        // its area, the invite code and the edit button 修改.
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("阳光实验小学", "三年级", "2班", "张伟",
                "13800000001", "2023-09-01至2029-07-01", "北京市 朝阳区", "352817", "修改")));
        click(info, R.id.invitat);
        Activity invite = next(info);
        assertTrue(invite instanceof InvitationParentActivity);
        WebView page = (WebView) invite.findViewById(R.id.webview);
        // The invite page is a WebView whose last loaded URL must end with the same invite code
        // the info screen showed.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("code=352817"));

        home = login("13800000002", PASSWORD); // a subject teacher of class 101 may not edit it
        chooseClass(home, 0);
        settings = openFromHome(home, 8);
        click(settings, R.id.ll_grage_info);
        info = next(settings);
        // isShown is false when the view or any of its ancestors is not visible, so the subject
        // teacher gets no edit button.
        assertFalse(info.findViewById(R.id.title_right).isShown());
    }

    @Test
    public void aTeacherQuitsTheClass() throws Exception {
        Activity settings = open("13800000002", 8);
        assertTrue(texts(settings).contains("退出班级"));
        // For a subject teacher, the quit row says 退出班级 and quits instead of deleting.
        click(settings, R.id.ll_quit_grade);
        tapInDialog("确定");
        assertEquals("已退出班级", ShadowToast.getTextOfLatestToast());
        // Quitting removes the teacher's member row 402 on the server, clears the current class,
        // and drops class 101 from the local ClassDao.
        assertNull(SchoolServer.store().find("members", "member_id", 402));
        assertEquals(0, classId());
        assertNull(new ClassDao(settings).findById(101));
    }

    @Test
    public void theMasterDeletesTheCurrentClass() throws Exception {
        Activity settings = open(TEACHER, 8);
        // For the class's head, the same row deletes the class.
        click(settings, R.id.ll_quit_grade);
        tapInDialog("确定");
        assertEquals("班级已删除", ShadowToast.getTextOfLatestToast());
        assertNull(SchoolServer.store().find("classes", "class_id", 101));
        assertEquals(0, classId());
        assertNull(new ClassDao(settings).findById(101));
        // With no class current afterwards, the row is hidden. Class 102 stays in the local
        // ClassDao, so the delete removed only the one class.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_quit_grade).getVisibility());
        assertNotNull(new ClassDao(settings).findById(102));
        assertFalse(texts(settings).contains("删除班级"));
    }
}
