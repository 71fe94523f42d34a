package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 通知统计中一个选择题的分组. rank, count and order are numeric strings.
 */
public final class ClassMemberEntity implements Serializable {
    public String rank;
    public String name;
    public String count;
    public String order;
    public String language;
    public String title;
    public String questionType;     // 1200 单选, 1201 多选
}
