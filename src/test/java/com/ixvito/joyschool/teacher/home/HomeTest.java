/*
 * Drives the home screen after a real login: the function grid, the evaluation shortcut, switching
 * classes, the red dots and what onResume reloads from the server. Screens are opened from the
 * grid and closed again, so each return resumes the home screen and triggers its refresh.
 * dots(home) gives the marked grid positions as digits, plus "+" for the evaluation shortcut, and
 * is compared after each change made directly in the store. funcIds reads func_logs to check which
 * function each item logs.
 */
package com.ixvito.joyschool.teacher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.*;
import com.ixvito.joyschool.teacher.app.HmApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its grid, the evaluation shortcut, the current class, what it refreshes on resume, and leaving. */
public class HomeTest extends HomeCase {

    /**
     * Collects func_id from each func_logs row in table order; rows without the key add null.
     */
    static List<Object> funcIds() {
        List<Object> out = new ArrayList<>();
        for (JSONObject log : SchoolServer.store().table("func_logs")) {
            out.add(log.opt("func_id"));
        }
        return out;
    }

    @Test
    public void eachGridItemOpensItsScreenAndLogsTheFunction() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        Class<?>[] screens = {NoticeActivity.class, ClassActivity.class, PhotosAlBumActivity.class, LeaveActivity.class,
                HomeWorkActivity.class, RallCallAddActivity.class, WrongQuestionActivity.class, NewsActivity.class,
                ClassSettingActivity.class};
        // Only the ids logged after this point are compared, so logs written during login do not
        // count.
        int logged = funcIds().size();
        for (int i = 0; i < screens.length; i++) {
            Activity screen = openFromHome(home, i);
            assertSame("item " + i, screens[i], screen.getClass());
            screen.finish();
            back(screen, home);
        }
        // Nine screens add eight ids, so one of the items logs no function.
        assertEquals(List.of(2603, 2602, 2604, 2605, 2607, 2609, 2631, 2601), funcIds().subList(logged, funcIds().size()));
    }

    @Test
    public void itemsThatNeedAClassPromptToChooseOne() throws Exception {
        Activity home = loginAsTeacher();
        // Without a chosen class, item 0 returns no screen and shows a prompt, while item 7 still
        // opens the news.
        assertNull(openFromHome(home, 0));
        assertEquals("请先选择班级", ShadowToast.getTextOfLatestToast());
        assertTrue(openFromHome(home, 7) instanceof NewsActivity);
    }

    @Test
    public void aTeacherWithoutClassIsAskedToJoinOne() throws Exception {
        // This teacher belongs to no class and gets the join prompt instead of a screen.
        Activity home = login("13900000002", PASSWORD);
        assertNull(openFromHome(home, 4));
        assertEquals("您还没加入任何班级，快去加入吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evaluationShortcutOpensTheEvaluationScreen() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        // The "+" marks the evaluation shortcut, and opening it clears the mark and logs 2606.
        assertTrue(dots(home).endsWith("+"));
        ((View) withText(home, "评价").getParent()).performClick();
        settle();
        assertFalse(dots(home).endsWith("+"));
        assertTrue(next(home) instanceof EvaActivity);
        assertEquals(2606, funcIds().get(funcIds().size() - 1));
    }

    @Test
    public void evaluationShortcutOfAKindergartenTeacherOpensTheParentsRatings() throws Exception {
        // This account's shortcut leads to the parents' ratings instead of the evaluation screen.
        Activity home = login("13900000001", PASSWORD);
        ((View) withText(home, "评价").getParent()).performClick();
        settle();
        assertTrue(next(home) instanceof CommentListActivity);
    }

    @Test
    public void choosingAClassShowsItsNameAndItsDots() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        assertTrue(texts(home).contains("三年级2班"));
        // class 101: notices, albums, leave, homework, the news, and reports on the evaluation shortcut
        assertEquals("02347+", dots(home));
        home = chooseClass(home, 1);
        assertTrue(texts(home).contains("六年级1班"));
        // Class 102 always has the news dot 7, and its notice dot 0 may or may not be present.
        assertTrue(dots(home).matches("0?7"));
    }

    @Test
    public void aNoticeDotGoesWhenTheNoticesAreOpenedAndComesBackWithANewNotice() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        visit(home, 0);
        // Opening the notices clears their dot, and a later resume after another screen does not
        // bring it back.
        assertFalse(dots(home).contains("0"));
        visit(home, 8);
        assertFalse(dots(home).contains("0"));
        JSONObject notice = new JSONObject(SchoolServer.store().find("notices", "notice_id", 801).toString());
        // A copy of notice 801 under a new id and another creator counts as new, so the next
        // resume marks the notices again.
        SchoolServer.store().add("notices", notice.put("notice_id", SchoolServer.store().newId()).put("creator_uid", "13800000002"));
        visit(home, 8);
        assertTrue(dots(home).startsWith("0"));
    }

    @Test
    public void resumeRefreshesProfileAnnouncementsNewsAndGroupChat() throws Exception {
        Activity home = loginAsTeacher();
        Dialog announcements = ShadowDialog.getLatestDialog();
        // The announcement dialog at login lists only the notices meant for this user.
        assertTrue(texts(announcements).contains("系统升级通知"));
        assertFalse(texts(announcements).contains("幼儿园开放日"));
        assertEquals("7", dots(home));
        shadowOf(announcements).clickOn(R.id.positiveButton);
        assertFalse(announcements.isShowing());
        assertTrue(prefs().isGroupChatSwitch());

        visit(home, 7);
        assertEquals("", dots(home));
        // The news dot clears after the news is opened, and the same dialog object stays the
        // latest, so no announcement is shown again on resume.
        assertSame(announcements, ShadowDialog.getLatestDialog());

        Store st = SchoolServer.store();
        // The profile, the org prop, the news and the op notices are all changed in the store, so
        // the next resume must fetch each of them again.
        st.user(TEACHER).put("true_name", "张大伟").put("avatar", "/upload/avatar/zhang2.jpg");
        st.org(1).getJSONArray("props").getJSONObject(0).put("prop_value", "false");
        st.add("news", Store.obj("news_id", 713, "title", "新资讯", "create_time", "2030-01-01 08:00:00"));
        st.add("op_notices", Store.obj("id", 703, "title", "新学期公告", "content", "开学", "stat", "1", "client_type", "1302",
                "platform", "2100", "ext_ver", "", "create_time", "2030-01-01 09:00:00", "uids", "", "classes", "", "orgs", ""));
        visit(home, 8);
        assertEquals("7", dots(home));
        List<String> shown = texts(ShadowDialog.getLatestDialog());
        assertTrue(shown.contains("新学期公告"));
        // Only the announcement not yet shown appears.
        assertFalse(shown.contains("系统升级通知"));
        assertEquals("张大伟", prefs().getName());
        assertEquals("/upload/avatar/zhang2.jpg", prefs().getAvatar());
        assertFalse(prefs().isGroupChatSwitch());
    }

    @Test
    public void aRevokedTokenLogsOutOnResume() throws Exception {
        Activity home = loginAsTeacher();
        SchoolServer.store().table("tokens").clear();
        visit(home, 7);
        // The expired token is noticed on resume, which shows the string resource and opens the
        // login screen.
        assertEquals(HmApplication.getInstance().getString(R.string.TOKEN_INVALID), ShadowToast.getTextOfLatestToast());
        assertTrue(next(home) instanceof LoginActivity);
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        Activity home = loginAsTeacher();
        pressBack(home);
        // The first back press only warns and keeps the screen open.
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        pressBack(home);
        // The second back press starts the launcher's home intent and then finishes the screen.
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // Both key down and key up are sent, as the platform treats a back press as a down
        // followed by an up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }
}
