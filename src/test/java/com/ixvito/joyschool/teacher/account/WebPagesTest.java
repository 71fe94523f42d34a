/*
 * Drives two web screens reached from the home screen and checks what each hands to the system
 * share chooser. shared taps the 分享 button, lets pending work run with settle, and unwraps the
 * inner send intent from the chooser. The tests then compare that intent's text with a fixed page
 * link. For the news page they also check the server's function log and that 返回 closes the screen.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.InvitationParentActivity;
import com.ixvito.joyschool.teacher.activity.NewsActivity;

import org.junit.Test;

/** The news page and the invite-parents page, each shared through the share panel. */
public class WebPagesTest extends AccountCase {

    /** What the share panel was opened with (the system chooser around a text to send). */
    private static Intent shared(Activity page) {
        withText(page, "分享").performClick();
        settle();
        // Takes the next activity start the shadow recorded; the assertion below requires that
        // start to be the chooser.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theNewsPageIsSharedAndTheShareIsLogged() throws Exception {
        Activity news = openFromHome(loginAsTeacher(), 7);
        assertTrue(news instanceof NewsActivity);
        Intent send = shared(news);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.campus-portal.example/news_ue.html", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing must also leave a func_logs row for this teacher under function id 2632; find
        // yields null when no row matches.
        assertTrue(SchoolServer.store().find("func_logs", "uid", TEACHER, "func_id", 2632) != null);
        withText(news, "返回").performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void theInvitePageExplainsItselfAndSharesTheClassCode() throws Exception {
        // Picks the first class before opening tile 8. From there, open follows the class-info row
        // and then the invite button, one screen at a time.
        Activity settings = openFromHome(chooseClass(loginAsTeacher(), 0), 8);
        Activity info = open(settings, R.id.ll_grage_info);
        Activity invite = open(info, R.id.invitat);
        assertTrue(invite instanceof InvitationParentActivity);
        assertEquals("邀请家长", ((android.widget.TextView) invite.findViewById(R.id.name)).getText().toString());
        // The invite page opens with an explaining dialog. Its texts serve as the failure message,
        // so a mismatch shows what the dialog actually said.
        assertTrue(texts(dialog()).toString(), texts(dialog()).get(0).startsWith("您所看到的是发出邀请后"));
        tapInDialog("确定");
        // dialog() gives null once none is showing, so 确定 must have closed it before the share
        // button can be reached.
        assertEquals(null, dialog());
        Intent send = shared(invite);
        // The expected text ends in the registration link carrying class code 352817 of the chosen
        // class.
        assertEquals("自在学园是专业免费的家校沟通平台，老师邀请您加入班级。点击加入... http://www.school-portal.example/reg_p?code=352817",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
