/*
 * Sends notices from the notice list to narrower or wider audiences and checks what the store
 * receives: chosen members, a second-language body, and several classes. Each test goes through
 * the form, the preview and any picker screen. It then backs out screen by screen to the list,
 * reads the new title from its first row, and reads the stored notice as the store's last entry.
 */
package com.ixvito.joyschool.teacher.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;

import org.junit.Test;

/** Who a notice goes to: chosen members of the class, several classes; and its English version. */
public class NoticeAudienceTest extends NoticeCase {

    @Test
    public void noticeToChosenMembersOnly() throws Exception {
        Activity list = openList();
        Activity add = compose(list, "请假条补交", "请补交上周的请假条。");
        click(add, R.id.c_verify);
        click(add, R.id.c_send_member);
        Activity members = next(add);
        GridView parents = (GridView) members.findViewById(R.id.gv_parent);
        // Builds the second parent's cell straight from the adapter and taps its image to select
        // that member.
        parents.getAdapter().getView(1, null, parents).findViewById(R.id.image).performClick();
        // Confirms the choice and returns to the form.
        members.findViewById(R.id.title_right).performClick();
        back(members, add);
        // The form's member count now includes the one chosen.
        assertTrue(((TextView) add.findViewById(R.id.t_send_member)).getText().toString().contains("1"));

        Activity preview = open(add, R.id.b_next);
        preview.findViewById(R.id.b_send).performClick();
        settle();
        back(back(preview, add), list);
        assertEquals("请假条补交", titles(list).get(0));
        // Only member 404 is stored, and the notice gets type 505.
        assertEquals("[\"404\"]", newest().getJSONArray("memberid_array").toString());
        assertEquals(505, newest().getInt("notice_type"));
    }

    @Test
    public void englishVersionIsSentWithTheChineseOne() throws Exception {
        Activity list = openList();
        Activity add = compose(list, "开放日", "周六学校开放日。");
        click(add, R.id.c_verify);
        Activity preview = open(add, R.id.b_next);
        Activity other = open(preview, R.id.b_edit_english);
        // The other-language form starts with the same option ticked as the Chinese form.
        assertTrue(((CheckBox) other.findViewById(R.id.c_verify)).isChecked());
        type(other, R.id.e_title, "Open Day");
        type(other, R.id.e_content, "Open day on Saturday.");
        click(other, R.id.c_select_single);
        type(other, R.id.single_describe, "Can you come?");
        type(other, R.id.single_question_one, "Yes");
        type(other, R.id.single_question_two, "No");
        // Opens and leaves a preview while the question is still filled in.
        back(open(other, R.id.b_next), other);
        click(other, R.id.c_select_single); // unticked again: the question is not sent
        Activity previewOther = open(other, R.id.b_next);
        assertTrue(texts(previewOther).contains("Open Day"));
        // The unticked question's text is absent from the preview.
        assertFalse(String.join(" ", texts(previewOther)).contains("Can you come?"));
        previewOther.findViewById(R.id.b_send).performClick();
        settle();
        // Four backs return through the other-language preview, its form, the first preview and
        // the form to the list.
        back(back(back(back(previewOther, other), preview), add), list);
        assertEquals("开放日", titles(list).get(0));
        // Two bodies are stored, the English one first with lang 1101. The Chinese bodies added by
        // the shared helper use 1100.
        assertEquals(2, newest().getJSONArray("body").length());
        assertEquals("Open Day", newest().getJSONArray("body").getJSONObject(0).getString("title"));
        assertEquals(1101, newest().getJSONArray("body").getJSONObject(0).getInt("lang"));
    }

    @Test
    public void noticeToSeveralClasses() throws Exception {
        Activity list = openList();
        Activity add = compose(list, "年级大会", "周五召开年级大会。");
        click(add, R.id.c_no_reply);
        Activity preview = open(add, R.id.b_next);
        Activity classes = open(preview, R.id.b_select_grade);
        GridView grid = (GridView) classes.findViewById(R.id.select_class);
        // The teacher can choose from exactly two classes.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.image).performClick();
        }
        classes.findViewById(R.id.b_send).performClick();
        settle();
        back(back(back(classes, preview), add), list);
        assertEquals("年级大会", titles(list).get(0));
        // Both classes are stored, in grid order.
        assertEquals("[101,102]", newest().getJSONArray("classid_array").toString());
    }
}
