/*
 * Attendance entry with date, student, int status, remark and period; it also carries report
 * fields and does not implement Serializable.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 考勤记录
 */
public final class Attendance {
    public String date;
    public String studentName;
    public int status;
    public String remark;
    public int period;
    // 成绩报告 (ReportParser, ixvito_score)
    public int classId;
    public int reportId;
    public String reportTitle;
    public String effectTime;
    public String createTime;
}
