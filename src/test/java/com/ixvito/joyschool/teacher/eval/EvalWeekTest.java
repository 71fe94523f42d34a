/*
 * Exercises the weekly rating screen opened from a student's weekly cell: rating items with star
 * bars, a comment, adding an item, and the list of past weeks with each week's detail. Stars are
 * set by real touch events through rate, so the bar's own touch handling, and whether it is
 * enabled, decide the outcome. Each result is checked both on screen and in the store's
 * eval_marks, eval_comments and eval_items tables.
 */
package com.ixvito.joyschool.teacher.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The weekly rating of a student: this week's stars and comment, a new rating item, the past weeks. */
public class EvalWeekTest extends EvalCase {

    /** Touches the item's stars where the given star lies, as a finger would; answers the bar. */
    private static RatingBar rate(Activity week, String item, int stars) {
        // The bar is the one that shares a parent with the label "item：", so each item's bar is
        // found through its label.
        RatingBar bar = (RatingBar) ((View) withText(week, item + "：").getParent()).findViewById(R.id.ratingBar);
        int inner = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The touch lands three quarters of the way into the wanted star; e.g. with 5 stars, no
        // padding and a 200px inner width, 4 stars gives x = 200 × 3.75 / 5 = 150, inside the
        // fourth star's span of 120 to 160.
        float x = bar.getPaddingLeft() + inner * (stars - 0.25f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        // A down and an up at the same point, 10 ms apart, make a tap that the bar sees.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return bar;
    }

    @Test
    public void theClassMasterRatesThisWeekWithStarsAndAComment() throws Exception {
        Activity list = studentList();
        tapCell(list, "赵小雨", R.id.tv_mark_total_week);
        Activity week = next(list);
        rate(week, "学习态度", 4);
        rate(week, "作业完成", 5);
        // The week's score is the average of the items' stars: (4 + 5) / 2 = 4.5.
        assertEquals("4.5", ((android.widget.TextView) week.findViewById(R.id.tv_mark_total)).getText().toString());
        ((EditText) week.findViewById(R.id.et_content)).setText("按时完成作业");
        tap(week, "提交");
        assertTrue(week.isFinishing());
        back(week, list);
        // 赵小雨 is the third student, so his texts are at indexes 6 to 8: name, total 2 and week
        // 4.5.
        assertEquals(Arrays.asList("赵小雨", "2", "4.5"), rows(list).subList(6, 9));
        Store st = SchoolServer.store();
        assertEquals("按时完成作业", st.find("eval_comments", "target", 302).getString("content"));
        // Each rated item stores its own type-3503 mark, two here.
        assertEquals(2, st.where("eval_marks", "target", 302, "item_type", 3503).size());
    }

    @Test
    public void aNewRatingItemJoinsTheWeek() throws Exception {
        Activity list = studentList();
        tapCell(list, "赵小雨", R.id.tv_mark_total_week);
        Activity week = next(list);
        week.findViewById(R.id.ll_add).performClick();
        answerDialog("团结同学", "确定");
        assertTrue(texts(week).contains("团结同学："));
        // The count of class 101's type-3503 items reaches three with the new one.
        assertEquals(3, SchoolServer.store().where("eval_items", "class_id", 101, "item_type", 3503).size());
    }

    @Test
    public void pastWeeksShowTheirAverageAndOneWeeksStarsAndComment() throws Exception {
        Activity list = studentList();
        tapCell(list, "刘小明", R.id.tv_mark_total_week);
        Activity week = next(list);
        // The right-hand title button opens the list of past weeks.
        week.findViewById(R.id.ll_right).performClick();
        settle();
        Activity weeks = next(week);
        // Each past week shows its date range and its average.
        assertEquals(Arrays.asList("3月3日~3月9日", "4.5"), texts(weeks).subList(2, 4));
        tapItem(weeks, R.id.list, 0);
        Activity detail = next(weeks);
        assertEquals(Arrays.asList("3月3日~3月9日", "4.5", "学习态度：", "作业完成：", "本周表现不错，继续加油。"),
                texts(detail).subList(2, 7));
        // The detail screen shows that week's stored stars, 5 for 作业完成.
        assertEquals(5, ((RatingBar) ((View) withText(detail, "作业完成：").getParent()).findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void onlyTheClassMasterMayRateTheWeek() throws Exception {
        // An item is added to class 102 so that the weekly screen of that class has a bar to try.
        SchoolServer.store().add("eval_items", Store.obj("item_id", 990, "class_id", 102, "item_type", 3503,
                "item_name", "课堂纪律", "item_value", "10", "mark_type", 3700));
        Activity list = studentList(1);
        tapCell(list, "王小红", R.id.tv_mark_total_week);
        Activity week = next(list);
        assertFalse(texts(week).contains("添加评价项"));
        float before = ((RatingBar) week.findViewById(R.id.ratingBar)).getRating();
        // The target star is chosen to differ from the current rating (4 below 3, otherwise 1), so
        // an unchanged rating proves the bar ignored the touch.
        assertEquals(before, rate(week, "课堂纪律", before < 3 ? 4 : 1).getRating(), 0);
        tapItem(week, R.id.list, 0);
        assertEquals("只有班主任才能对一周表现进行评价", ShadowToast.getTextOfLatestToast());
    }
}
