package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 班级成员 (teacher, parent or student). Passed as the entity extra.
 */
public final class Member implements Serializable {
    public String memberId;
    public String uid;              // 手机号
    public String name;             // true_name
    public String type;             // member_type: 801/805 任课老师, 804 班主任, 802/803 家长
    public int state;
    public String studentName;
    public String studentGender;
    public String relation;
    public String language;
    public String subject;          // subject_code
    public String avatar;
    public String userId;
    public int classId;
    public boolean hasMessage;      // 有未读消息
    public boolean selected;
}
