/*
 * Checks the score report tab, which posts the teacher's uid, token, class and member id to an
 * outside page in a WebView, and the home screen's dot for unseen reports. PostingWebView replaces
 * the WebView shadow for every test in the class, so the posted URL and body can be read back. It
 * also puts each posted or loaded page into the history that ScoreActivity.back walks. scoreTab
 * sets the eva field, which the class-switch test and shortcut then use.
 */
package com.ixvito.joyschool.teacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.ScoreActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** The score report: an outside page the score tab posts the teacher's class to, and the dot on the evaluation shortcut. */
@Config(shadows = ScoreTest.PostingWebView.class)
public class ScoreTest extends AreaCase {

    /** Robolectric's web view, which also keeps what a page was posted with, and keeps each page it is given in its history (no page is fetched). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Last URL and body given to postUrl; null until a page is posted.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            // The expected body is plain ASCII, so the default charset decodes it unchanged.
            postedData = new String(data);
            // Puts the posted page into the history, so a later link has a page to go back to.
            pushEntryToHistory(url);
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Keeps the stock shadow's record of the last loaded URL, which the link test reads,
            // then adds the page to the history.
            super.loadUrl(url);
            pushEntryToHistory(url);
        }
    }

    static PostingWebView page(Activity score) {
        // Gets the replacing shadow of the page's WebView, so its posted fields can be read.
        return Shadow.extract(score.findViewById(R.id.webview));
    }

    /**
     * Evaluation screen last opened: the switch-class test clicks in it and the dot test finishes
     * it.
     */
    Activity eva;

    Activity scoreTab() throws Exception {
        eva = open(9);
        eva.findViewById(R.id.btn_score).performClick();
        return tab(eva, "score");
    }

    /**
     * Expected form body: fixed client and platform codes, the teacher's uid and current token,
     * the class, the first page of ten, and the teacher's member id in that class.
     */
    static String posted(int classId, int memberId) {
        return "client_type=1302&platform=2100&uid=" + TEACHER + "&access_token="
                + prefs().getAccessToken() + "&class_id=" + classId
                + "&pagesize=10&offset=0&member_id=" + memberId;
    }

    @Test
    public void scoreTabPostsTheReportPageTheTeachersClassAndMembership() throws Exception {
        Activity score = scoreTab();
        assertTrue(score instanceof ScoreActivity);
        PostingWebView page = page(score);
        assertEquals("http://www.campus-portal.example/app_report", page.postedUrl);
        // Class 101 with member 401 is what the tab posts right after login.
        assertEquals(posted(101, 401), page.postedData);
        assertTrue(((WebView) score.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
        // The page can call into the app through the local_obj object.
        assertTrue(page.getJavascriptInterface("local_obj") != null);
    }

    @Test
    public void anotherClassPostsThePageAgainWithItsMembership() throws Exception {
        Activity score = scoreTab();
        withText(eva, "切换班级").performClick();
        Activity select = next(eva);
        tapItem(select, R.id.pick_grade, 1);
        back(select, score);
        // After the second class is picked, the page is posted again with class 102 and member
        // 407.
        assertEquals(posted(102, 407), page(score).postedData);
    }

    @Test
    public void aLinkOpensInThePageAndBackReturnsThroughItsHistory() throws Exception {
        Activity score = scoreTab();
        WebView web = (WebView) score.findViewById(R.id.webview);
        String link = "http://www.campus-portal.example/app_report/detail?report_id=891";
        // The client keeps a link inside the web view: it reports the URL as handled and loads it
        // there.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        ((ScoreActivity) score).back(null);
        // The first back goes back one page and leaves the screen open. The second, with no page
        // left behind, finishes it.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(score.isFinishing());
        ((ScoreActivity) score).back(null);
        assertTrue(score.isFinishing());
    }

    @Test
    public void theScoreDotStaysUntilTheReportPageIsSeenAndComesBackWithANewReport() throws Exception {
        home = chooseClass(loginAsTeacher(), 0);
        View dot = home.findViewById(R.id.habit_tag);
        // Visible at first because a seeded report has not been seen.
        assertEquals(View.VISIBLE, dot.getVisibility());
        eva = shortcut();
        eva.finish();
        back(eva, home);
        // Opening the evaluation screen without its score tab does not count as seeing the report.
        assertEquals("the report is still unseen", View.VISIBLE, dot.getVisibility());

        eva = shortcut();
        eva.findViewById(R.id.btn_score).performClick();
        Activity score = tab(eva, "score");
        score.finish();
        eva.finish();
        back(eva, home);
        // Viewing the score tab marks the report seen, so the dot is hidden on return.
        assertEquals(View.GONE, dot.getVisibility());
        back(openFromHome(home, 7), home);
        // Another trip away from home and back does not bring the dot back while there is no new
        // report.
        assertEquals(View.GONE, dot.getVisibility());

        // A new report for class 101; the next return home shows the dot again.
        SchoolServer.store().add("reports", Store.obj("report_id", 892, "class_id", 101, "report_title", "三月学习报告",
                "effect_time", "2025-04-01", "create_time", "2025-04-01 10:00:00"));
        back(openFromHome(home, 7), home);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    /** Taps the evaluation shortcut on the home screen. */
    Activity shortcut() throws Exception {
        ((View) withText(home, "评价").getParent()).performClick();
        // Lets the tap's activity start before it is read.
        settle();
        return next(home);
    }
}
