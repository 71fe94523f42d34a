/*
 * Checks the result pages of notice 802 and the home screen's notice dot against the fake server.
 * The first test goes from detail to results to the list of those who did not reply, then urges
 * them. The second logs in, opens the notice list from home entry 0, and sends JPush broadcasts
 * into the app to see the list refresh and a pushed notice open.
 */
package com.ixvito.joyschool.teacher.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What became of a sent notice: its results per person, urging; the home screen's notice dot. */
public class NoticeResultTest extends NoticeCase {

    @Test
    public void resultsOfASentNoticeAndUrgingTheOnesWhoDidNotReply() throws Exception {
        Activity detail = tapRow(openList(), 3);
        Activity result = open(detail, R.id.b_result);
        assertTrue(texts(result).containsAll(Arrays.asList("2人未回复", "方便的时间(单选)", "您对家长会有什么建议？")));
        assertFalse(texts(result).contains("已确认"));
        // Clicking freetext and expanding group 0 brings the parents' text answers and the chosen
        // options onto the screen.
        result.findViewById(R.id.freetext).performClick();
        ((ExpandableListView) result.findViewById(R.id.expaqndable)).expandGroup(0);
        settle();
        assertTrue(texts(result).containsAll(Arrays.asList("赵小雨妈妈:", "希望能安排在周末。", "周六上午", "周日下午")));
        // b_teacher switches to a view with 1 person not replied instead of 2. b_parent switches
        // back before the list of non-repliers is opened.
        result.findViewById(R.id.b_teacher).performClick();
        settle();
        assertTrue(texts(result).contains("1人未回复"));
        result.findViewById(R.id.b_parent).performClick();
        settle();

        Activity persons = open(result, R.id.noreply);
        assertTrue(texts(persons).containsAll(Arrays.asList("刘小明爸爸", "孙小杰妈妈")));
        persons.findViewById(R.id.urge_reply).performClick();
        settle();
        assertEquals("提醒已发送", toast());
        // Urging adds one reminder row for notice 802. The row is counted by notice only, without
        // checking any resend flag.
        assertEquals(1, store().where("notice_reminds", "notice_id", 802).size());
    }

    @Test
    public void homeDotShowsNewNoticesUntilTheListIsSeenAndAPushRefreshesAndOpensThem() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        // dots(home) containing "0" is taken as the dot of entry 0, the same entry
        // openFromHome(home, 0) opens. Opening and leaving the list clears it.
        assertTrue(dots(home).contains("0"));
        Activity list = openFromHome(home, 0);
        list.finish();
        back(list, home);
        assertFalse(dots(home).contains("0"));

        list = openFromHome(home, 0);
        int id = addNotice("临时通知").getInt("notice_id");
        // extra is the JSON string delivered as EXTRA_EXTRA. It names class 101 and the id of the
        // notice just added.
        String extra = "{\"push_type\":2702,\"tag\":\"101\",\"alias\":\"\",\"classid_array\":\"[101]\",\"notice_id\":\"" + id + "\"}";
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        // setPackage limits the broadcast to receivers in the app's own package.
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        settle();
        assertEquals("临时通知", titles(list).get(0));
        assertTrue(dots(home).contains("0"));

        // The same intent, now with the notification-opened action, must lead from the list to a
        // screen showing the pushed notice.
        push.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        settle();
        assertTrue(texts(next(list)).contains("临时通知"));
    }
}
