package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 通知选择题的一个选项 (ixvito_Notice_opt row, or one option being composed).
 */
public final class NoticeOption implements Serializable {
    public int noticeId;
    public int optionId;            // opt_id
    public String questionType;     // 1200 单选, 1201 多选
    public int language;            // 1100 / 1101
    public int groupNo;             // opt_order
    public String describe;         // opt_name, 题目
    public int itemId;
    public int order;               // item_order
    public String content;          // item_name
    public int itemReply;
}
