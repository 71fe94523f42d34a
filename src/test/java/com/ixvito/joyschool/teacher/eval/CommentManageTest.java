/*
 * Tests for the kindergarten's rating screens. Parent rates are seeded straight into the store,
 * and each test checks how they surface: the ranking of teachers by average mark, the head's
 * editing of the rating items, and the home screen's habit_tag dot. The dot lights for rates not
 * yet seen and goes out once the rate list has been shown. JPush intents reach the running app,
 * either refreshing the open list or opening one rate's detail.
 */
package com.ixvito.joyschool.teacher.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.SchoolServer;
import backend.Store;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.CommentDetailActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

/** The teachers' ranking, the head's rating items, and new rates reaching the home screen. */
public class CommentManageTest extends EvalCase {

    /** A parent of class 201 rates a teacher with these marks for the three rating items. */
    private static void parentRates(int rateId, String teacher, String comment, int... marks) throws Exception {
        // Marks match items by order: mark i belongs to item 951 + i. For example, 5, 4, 5 gives
        // items 951, 952 and 953 the marks 5, 4 and 5.
        JSONArray array = new JSONArray();
        for (int i = 0; i < marks.length; i++) {
            array.put(Store.obj("item_id", 951 + i, "mark_value", marks[i]));
        }
        // Each seeded rate comes from member 412 of class 201 in org 2. Its create_time is now, so
        // it is newer than any seed rate.
        SchoolServer.store().add("rates", Store.obj("rate_id", rateId, "org_id", 2, "class_id", 201, "from_member", "412",
                "target_user", teacher, "comment", comment, "anonymous", 101, "create_time", Store.now(), "marks", array));
    }

    private static int dot(Activity home) {
        // Returns the raw visibility constant, so tests compare it with View.VISIBLE or View.GONE.
        return home.findViewById(R.id.habit_tag).getVisibility();
    }

    @Test
    public void teachersAreRankedByTheirAverage() throws Exception {
        // The head gets one rate of all 5s, so the head (average 5, one rate) ranks above the
        // rated teacher (average 4, two rates). Each rank row gives name, average and rate count.
        parentRates(1901, HEAD, "园长很负责", 5, 5, 5);
        Activity list = rates(RATED_TEACHER);
        tap(list, "排行榜");
        Activity rank = next(list);
        assertEquals(Arrays.asList("排行榜", "周红", "5", "评价1次", "陈静", "4", "评价2次"), texts(rank));
    }

    @Test
    public void theHeadAddsRenamesAndDeletesRatingItems() throws Exception {
        Activity list = rates(HEAD);
        Activity setting = tapRow(list, 0);
        // Adds 家园共育, renames 关爱幼儿 to 关爱孩子 and deletes 教学用心; rows 2 to 4 of the screen then hold
        // the remaining items.
        addRenameDelete(setting, "家园共育", "关爱幼儿", "关爱孩子", "教学用心");
        assertEquals(Arrays.asList("关爱孩子", "沟通及时", "家园共育"), texts(setting).subList(2, 5));
        Store st = SchoolServer.store();
        // The rename keeps item 951's id, the deleted item 953 is gone, and the added item is
        // stored once for org 2.
        assertEquals("关爱孩子", st.find("rate_items", "item_id", 951).getString("item_name"));
        assertNull(st.find("rate_items", "item_id", 953));
        assertEquals(1, st.where("rate_items", "org_id", 2, "item_name", "家园共育").size());
        // Every remaining item is deleted, each through its own confirm dialog.
        for (String name : new String[] {"关爱孩子", "沟通及时", "家园共育"}) {
            tapCell(setting, name, R.id.im_delete);
            tapInDialog("确定");
        }
        // With no items left the edit button stays enabled; 完成 ends edit mode and shows the add
        // button again.
        assertTrue(setting.findViewById(R.id.btn_edit).isEnabled());
        tap(setting, "完成");
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void newRatesLightTheHomeDotUntilTheRatesAreSeen() throws Exception {
        Activity home = login(RATED_TEACHER, PASSWORD);
        // The seeded rates have not been seen yet, so the dot is lit right after login.
        assertEquals(View.VISIBLE, dot(home));
        Activity list = openFromHome(home, 9);
        // Showing the rate list and returning home marks the rates seen, so the dot goes out.
        list.finish();
        back(list, home);
        assertEquals(View.GONE, dot(home));
        parentRates(1901, RATED_TEACHER, "老师辛苦了", 5, 4, 5);
        // Coming back to home once more lets it check again, and the rate added meanwhile lights
        // the dot.
        back(list, home);
        assertEquals(View.VISIBLE, dot(home));
    }

    @Test
    public void aRatePushLightsTheDotAndRefreshesTheOpenList() throws Exception {
        Activity home = login(RATED_TEACHER, PASSWORD);
        Activity list = openFromHome(home, 9);
        back(list, home);
        parentRates(1901, RATED_TEACHER, "老师辛苦了", 5, 4, 5);
        // A received notification naming rate 1901 and class 201 lights the dot and brings the new
        // comment into the open list without a pull.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"push_type\":2716,\"tag\":\"201\",\"alias\":\"\",\"class_id\":201,\"rate_id\":\"1901\"}");
        assertEquals(View.VISIBLE, dot(home));
        assertTrue(texts(list).contains("老师辛苦了"));
    }

    @Test
    public void anOpenedRatePushShowsThatRate() throws Exception {
        Activity home = login(RATED_TEACHER, PASSWORD);
        // An opened notification naming seed rate 961 starts CommentDetailActivity with that
        // rate's comment; the activity is the failure message.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"push_type\":2716,\"tag\":\"201\",\"alias\":\"\",\"class_id\":201,\"rate_id\":\"961\"}");
        Activity detail = next(home);
        assertTrue(String.valueOf(detail), detail instanceof CommentDetailActivity);
        assertTrue(texts(detail).contains("陈老师很有耐心，孩子很喜欢她。"));
    }
}
