/*
 * Checks the wrong-question book: the class list with its pictures and subject wheel, one
 * student's book with paging after a failed load, a question's detail and full-size picture, and
 * an empty class. Some results arrive on other threads. loaded polls the image loader's memory
 * cache, and the picture test polls the loading view, each for about five seconds. turn feeds a
 * wheel a slow synthetic drag, so it moves by rows without flinging.
 */
package com.ixvito.joyschool.teacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.ShowBigImageActivity;
import com.ixvito.joyschool.teacher.activity.WrongQuestionSingleActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.ServerSocket;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The class's wrong-question book: the list with its subject filter, one student's book, a question and its picture. */
public class WrongQuestionTest extends AreaCase {

    @Test
    public void classBookListsEachQuestionWithItsPictureAndFiltersBySubject() throws Exception {
        // The image loader is a shared instance. Clearing it stops a picture cached by an earlier
        // test from satisfying loaded.
        ImageLoader.getInstance().clearMemoryCache();
        Activity book = open(6);
        assertTrue(texts(book).toString(), texts(book).toString().contains(
                "3月5日, 语文, 赵小雨, 给“春”字组词, 3月4日, 数学, 刘小明, 36 ÷ 4 × 3 = ?"));
        // Row 1 is the maths question, and its picture grid holds one picture.
        GridView pictures = (GridView) listOf(book).getChildAt(1).findViewById(R.id.image_grid);
        assertEquals(1, pictures.getCount());
        assertTrue(loaded("http://203.0.113.10:81/upload/wrong/881q.jpg"));

        book.findViewById(R.id.tv_filter).performClick();
        Activity wheel = next(book);
        // Two rows down the wheel, so after Done only the maths question remains.
        turn(wheel.findViewById(R.id.id_province), 2);
        wheel.findViewById(R.id.btn_done).performClick();
        back(wheel, book);
        List<String> shown = texts(book);
        assertTrue(shown.toString(), shown.contains("数学") && shown.contains("36 ÷ 4 × 3 = ?"));
        assertFalse(shown.toString(), shown.contains("给“春”字组词"));
    }

    /** A finger turns the wheel on by {@code items} rows, slowly (no fling). */
    static void turn(View wheel, int items) {
        // A negative distance drags upward. It assumes rows 40 dp high, e.g. two rows at density
        // 1.0 give −80 px.
        float dy = -items * 40 * wheel.getResources().getDisplayMetrics().density;
        // All events share this down time. Moves are 100 ms apart and the up comes at 2000 ms at
        // the last move's position, so the release speed is near zero and no fling starts.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i is at i tenths of dy, so the tenth move ends at the full distance.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50, 300 + dy * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
        settle();
    }

    /** Whether the image loader has fetched {@code url} into its memory cache (it works on its own threads). */
    static boolean loaded(String url) throws Exception {
        // Up to 50 rounds of 100 ms, about five seconds.
        for (int i = 0; i < 50; i++) {
            settle();
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                // Memory cache keys are the URL followed by '_' and a size, so a prefix match
                // finds the picture at any decoded size.
                if (key.startsWith(url + "_")) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void aStudentsNameOpensTheirOwnBook() throws Exception {
        Activity book = open(6);
        withText(book, "刘小明").performClick();
        Activity single = next(book);
        // Tapping a student's name opens that student's own book.
        assertTrue(single instanceof WrongQuestionSingleActivity);
        List<String> shown = texts(single);
        assertTrue(shown.toString(), shown.contains("36 ÷ 4 × 3 = ?"));
        assertFalse(shown.toString(), shown.contains("给“春”字组词"));
    }

    @Test
    public void aStudentsNextPageThatFailedToLoadComesWithTheNextPullUp() throws Exception {
        Store st = SchoolServer.store();
        for (int i = 0; i < 20; i++) {
            // Twenty copies of question 881, dated 10 to 29 February, give 刘小明 a full first page
            // of twenty.
            st.add("wrong_topics", new JSONObject(st.find("wrong_topics", "topic_id", 881).toString())
                    .put("topic_id", 9300 + i).put("create_time", "2025-02-" + (10 + i) + " 08:00:00"));
        }
        Activity book = open(6);
        withText(book, "刘小明").performClick();
        Activity single = next(book);
        assertEquals(20, listOf(single).getCount());
        // Saved so it can be restored.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port was free and is closed as the try ends, so requests through the HTTP proxy
            // setting are refused while it is set.
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
        try {
            // This pull-up's page fails to load.
            pull(single, -600);
        } finally {
            // Restored before the next pull; setProperty rejects a null value, so a port must have
            // been set before the test.
            System.setProperty("http.proxyPort", port);
        }
        // The failed page added no rows.
        assertEquals(20, listOf(single).getCount());
        pull(single, -600);
        // The next pull-up loads the page that failed, which adds the 21st row.
        assertEquals(21, listOf(single).getCount());
    }

    @Test
    public void aQuestionShowsItsAnswerReasonAndSourceAndItsPictureFullSize() throws Exception {
        Activity book = open(6);
        // Row 1 is the maths question, with full source details.
        Activity detail = tapRow(book, 1);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of(
                "36 ÷ 4 × 3 = ?", "27", "计算错误", "练习册", "第12页", "第三大题", "第2小题")));
        GridView questionPictures = (GridView) detail.findViewById(R.id.question_list);
        // Taps the first picture through the grid's item click path.
        questionPictures.performItemClick(questionPictures.getChildAt(0), 0, 0);
        settle();
        Activity big = next(detail);
        assertTrue(big instanceof ShowBigImageActivity);
        // The viewer is given the picture's server path, not a full URL.
        assertEquals(List.of("/upload/wrong/881q.jpg"), big.getIntent().getStringArrayListExtra("images"));
        // 1/1: the first of one picture.
        assertTrue(texts(big).contains("1/1"));
        View loading = big.findViewById(R.id.loading);
        // Waits up to about five seconds for the loading view to go.
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            settle();
        }
        // The full-size image view is enabled once loading has ended.
        assertTrue("the full-size picture has loaded", big.findViewById(R.id.image).isEnabled());

        // Row 0 is the Chinese question, which has no source, so its source section is gone.
        detail = tapRow(book, 0);
        assertTrue(texts(detail).containsAll(List.of("给“春”字组词", "春天、春风", "概念不清")));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_question_info).getVisibility());
    }

    @Test
    public void aClassWithoutWrongQuestionsShowsWhatTheBookIsUntilARefreshBringsOne() throws Exception {
        // Picks class 0 and then class 1, ending in a class with no wrong questions.
        home = chooseClass(chooseClass(loginAsTeacher(), 0), 1);
        Activity book = openFromHome(home, 6);
        // While the list is empty, the panel explaining the book shows.
        assertEquals(View.VISIBLE, book.findViewById(R.id.ll_info).getVisibility());
        assertEquals(0, listOf(book).getCount());
        // A copy of question 882 moved to class 102 and student 304, so the refresh has a row to
        // bring.
        JSONObject topic = new JSONObject(SchoolServer.store().find("wrong_topics", "topic_id", 882).toString());
        SchoolServer.store().add("wrong_topics", topic.put("topic_id", 9200).put("class_id", 102).put("student_id", 304));
        pull(book, 600);
        assertEquals(View.GONE, book.findViewById(R.id.ll_info).getVisibility());
        assertTrue(texts(book).toString(), texts(book).contains("王小红"));
    }
}
