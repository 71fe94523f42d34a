/*
 * Tests for the parents' rates of kindergarten teachers, as the rated teacher and the head see
 * them. They cover the list, one rate with the stars of each item, the teacher's reply, errors on
 * a blank reply or on a rate deleted meanwhile, and paging 20 rows at a time. The tall screen lets
 * texts read whole lists, so exact text sequences are compared.
 */
package com.ixvito.joyschool.teacher.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Parents' rates of the kindergarten's teachers: the lists, one rate with its stars and the teacher's reply. */
public class CommentTest extends EvalCase {

    /** The filled stars of each item of the rate on screen. */
    private static List<Integer> stars(Activity detail) throws Exception {
        // Each rating row holds one RatingBar. Its filled-star count is read through reflection
        // from the private field count, so the order of the result follows the rows.
        ListView list = (ListView) detail.findViewById(R.id.list_star);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View bar = first(list.getChildAt(i), v -> v instanceof RatingBar);
            java.lang.reflect.Field count = bar.getClass().getDeclaredField("count");
            count.setAccessible(true);
            out.add(count.getInt(bar));
        }
        return out;
    }

    @Test
    public void aTeacherSeesTheRatesAboutHerUnderHerSummary() throws Exception {
        Activity list = rates(RATED_TEACHER);
        // The teacher's header gives her name, the count of rates (2) and her historic average
        // (4). The rates follow newest first: the anonymous one of 2025-03-05, then the signed one
        // of 2025-03-03.
        assertEquals(Arrays.asList("评价列表", "排行榜", "陈静", "家长评价的次数 2", "历史平均分 4",
                "匿名", "2025-03-05", "希望多发一些孩子在园的照片。", "周洋", "2025-03-03", "陈老师很有耐心，孩子很喜欢她。"),
                texts(list));
    }

    @Test
    public void theHeadSeesAllRatesAndOneParentsOrOneTeachersRates() throws Exception {
        Activity list = rates(HEAD);
        // Below the head's header come the rating-setting entry, the teacher's rates entry, and
        // the rates, whose rows name the parent followed by 对.
        assertEquals(Arrays.asList("评分设置", "陈静的评价", "匿名对", "2025-03-05"), texts(list).subList(2, 6));
        // Tapping a parent's row lists that parent's rates of teachers.
        tap(list, "周洋对");
        Activity parent = next(list);
        assertEquals(Arrays.asList("周洋对老师的评价", "陈静", "2025-03-03", "陈老师很有耐心，孩子很喜欢她。"),
                texts(parent).subList(1, 5));
        // Tapping the teacher's entry shows her rates with this month's average instead of the
        // historic one.
        tap(list, "陈静的评价");
        Activity teacher = next(list);
        assertEquals(Arrays.asList("陈静", "家长评价的次数 2", "本月平均分 4", "匿名"), texts(teacher).subList(1, 5));
    }

    @Test
    public void aRateShowsItsStarsAndTheTeacherRepliesOnce() throws Exception {
        Activity list = rates(RATED_TEACHER);
        // Row 1 is the first rate under the header: the anonymous rate 962, with three items.
        Activity detail = tapRow(list, 1);
        assertEquals(Arrays.asList("陈静", "匿名对陈静的评分", "关爱幼儿", "沟通及时", "教学用心", "匿名对陈静的评价",
                "希望多发一些孩子在园的照片。", "回复"), texts(detail).subList(1, 9));
        // The three items carry 4, 3 and 4 filled stars.
        assertEquals(Arrays.asList(4, 3, 4), stars(detail));
        ((EditText) detail.findViewById(R.id.et_you_reply)).setText("谢谢您的建议");
        // The sent reply is appended under a feedback heading at the end of the screen and stored
        // in rate_replies for rate 962.
        tap(detail, "回复");
        List<String> shown = texts(detail);
        assertEquals(Arrays.asList("陈静给家长的反馈", "谢谢您的建议"), shown.subList(shown.size() - 2, shown.size()));
        assertEquals("谢谢您的建议", SchoolServer.store().find("rate_replies", "rate_id", 962).getString("content"));
    }

    @Test
    public void aBlankReplyIsRefusedAndARateGoneMeanwhileSaysSo() throws Exception {
        Activity list = rates(RATED_TEACHER);
        Activity detail = tapRow(list, 1);
        // An empty reply field is refused before anything is sent.
        tap(detail, "回复");
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        // Rate 962 is removed on the server while its detail is open. The reply is then refused
        // with 评价不存在, and no reply row is stored.
        SchoolServer.store().remove("rates", "rate_id", 962);
        ((EditText) detail.findViewById(R.id.et_you_reply)).setText("好的");
        tap(detail, "回复");
        assertEquals("评价不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(SchoolServer.store().where("rate_replies", "rate_id", 962).isEmpty());
    }

    @Test
    public void ratesComeTwentyAtATimeAndNoneSaysSo() throws Exception {
        Store st = SchoolServer.store();
        // The seed rates are copied before the table is cleared, so the marks of the first one can
        // be reused for the new rates.
        List<org.json.JSONObject> seeded = new ArrayList<>(st.table("rates"));
        st.table("rates").clear();
        Activity list = rates(RATED_TEACHER);
        assertTrue(texts(list).contains("暂无评价"));
        // The 21 rates get minutes 10 through 30 (i = 0 gives 08:10, i = 20 gives 08:30), so their
        // times differ and keep two digits.
        for (int i = 0; i < 21; i++) {
            st.add("rates", Store.obj("rate_id", 1900 + i, "org_id", 2, "class_id", 201, "from_member", "411",
                    "target_user", RATED_TEACHER, "comment", "第" + i + "条", "anonymous", 101,
                    "create_time", "2025-04-01 08:" + (10 + i) + ":00", "marks", seeded.get(0).get("marks")));
        }
        pull(list, 500);
        ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list);
        // The adapter counts the header plus the first page of 20, so one rate is left for the
        // next page.
        assertEquals(21, rows.getAdapter().getCount()); // the header and a page of 20
        assertFalse(texts(list).contains("暂无评价"));
        // The opposite pull loads the next page, adding the 21st rate for 22 rows.
        pull(list, -500);
        assertEquals(22, rows.getAdapter().getCount());
    }
}
