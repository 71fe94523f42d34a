/*
 * Checks the notice list of the chosen class against the fake server's store. It covers the list's
 * order and row texts, reloading after a class switch, paging on pull down and pull up, the empty
 * and missing-class cases, and deletion by long press. The fixture notices appear newest first,
 * with 804 at the top and 801 at row 4.
 */
package com.ixvito.joyschool.teacher.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvito.joyschool.teacher.R;

import java.util.Arrays;

import org.junit.Test;

/** The notice list of the current class: newest first, refresh, paging, another class, deleting. */
public class NoticeListTest extends NoticeCase {

    @Test
    public void listShowsTheClassNoticesAndFollowsAClassSwitch() throws Exception {
        Activity list = openList();
        assertEquals(Arrays.asList("参观科技馆授权", "运动会报名", "家长会时间调查", "春游通知"), titles(list));
        assertTrue(texts(list).containsAll(Arrays.asList("03-06", "李娜", "周三组织参观科技馆，请回复是否同意孩子参加。")));

        // title_right opens the class picker. Picking position 1 reloads the list for that class,
        // where only 运动会报名 is shown and the class name appears.
        list.findViewById(R.id.title_right).performClick();
        Activity select = next(list);
        tapItem(select, R.id.pick_grade, 1);
        back(select, list);
        assertEquals(Arrays.asList("运动会报名"), titles(list));
        assertTrue(texts(list).contains("六年级1班"));
    }

    @Test
    public void pullDownShowsNewNoticesAndPullUpTheNextPage() throws Exception {
        Activity list = openList();
        for (int i = 1; i <= 20; i++) {
            addNotice("新通知" + i);
        }
        // With 24 notices, a pull down reloads only the first page: the 20 newest. All four older
        // ones, 春游通知 among them, drop out.
        pull(list, 500);
        assertEquals(20, titles(list).size());
        assertEquals("新通知20", titles(list).get(0));
        assertFalse(titles(list).contains("春游通知"));

        // A pull up appends the next page, giving 20 + 4 = 24 rows, with the oldest at index 23.
        pull(list, -500);
        assertEquals(24, titles(list).size());
        assertEquals("春游通知", titles(list).get(23));
    }

    @Test
    public void emptyListAndALostClass() throws Exception {
        Activity list = openList();
        // With the table cleared, a pull down must empty the list rather than keep the old rows.
        store().table("notices").clear();
        pull(list, 500);
        assertTrue(titles(list).isEmpty());

        addNotice("新通知");
        // With class 101 gone from the store, the reload gives a toast and an empty list even
        // though a new notice exists.
        store().remove("classes", "class_id", 101);
        pull(list, 500);
        assertTrue(titles(list).isEmpty());
        assertEquals("班级不存在或您已不在该班级", toast());
    }

    @Test
    public void longPressDeletesAnExpiredNoticeOfOneselfOnly() throws Exception {
        Activity list = openList();
        // Notice 801 can be deleted only once its expiry is moved into the past. Notice 802, still
        // valid, is refused with a toast and stays in both the store and the list.
        notice(801).put("expire_date", "2025-03-10");
        longPressRow(list, 4);
        tapInDialog("确定");
        assertEquals(Arrays.asList("参观科技馆授权", "运动会报名", "家长会时间调查"), titles(list));
        assertNull(notice(801));

        longPressRow(list, 3);
        tapInDialog("确定");
        assertEquals("通知尚在有效期内，不能删除", toast());
        assertNotNull(notice(802));
        assertEquals(3, titles(list).size());
    }
}
