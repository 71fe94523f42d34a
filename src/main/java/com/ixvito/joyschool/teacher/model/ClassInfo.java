package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 班级信息 (/class/get/, ixvito_class table). Passed as the class_info extra.
 */
public final class ClassInfo implements Serializable {
    public int classId;
    public String className;
    public String grade;            // 年级名称
    public int orgId;
    public String schoolName;       // org_name
    public String masterName;
    public String masterMobile;     // 班主任手机号, compared with the user's own mobile
    public String startDate;
    public String endDate;
    public String districtCode;
    public String orgType;
    public String groupId;          // 班级群聊 id
    public int joinedCount;
    public int pendingCount;
    public boolean selected;
}
