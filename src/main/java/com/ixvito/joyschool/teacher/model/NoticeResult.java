package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知统计中一个选项的结果. Passed as the result_entity extra.
 */
public final class NoticeResult implements Serializable {
    public String id;               // option_order
    public String optionId;
    public String title;            // 题目
    public String name;             // 选项
    public String itemId;           // item_order
    public String questionType;
    public String answer;           // option_total
    public String language;
    public String state;            // option_rate
    public ArrayList items;         // UserBase
}
