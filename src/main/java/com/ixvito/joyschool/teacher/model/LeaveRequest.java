/*
 * Serializable holder for one leave application. dates is a raw ArrayList whose elements need
 * casts when read, and datesTotal is a separate field, not computed from it.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 请假申请
 */
public final class LeaveRequest implements Serializable {
    public int classId;
    public String leaveId;
    public String applicant;
    public String leaveType;
    public String days;
    public String desc;
    public String createTime;
    public String state;            // 2401 = 已同意
    public int datesTotal;
    public ArrayList dates;         // Reminder
    public int expandState;
}
