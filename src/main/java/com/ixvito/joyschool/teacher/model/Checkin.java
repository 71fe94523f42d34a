/*
 * Serializable holder for one roll call in a class. The leave and absent counts are kept as
 * strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 点名记录
 */
public final class Checkin implements Serializable {
    public int classId;
    public int checkinId;
    public String checkinTitle;
    public String subjectId;
    public String subjectName;
    public String createTime;
    public String leaveCount;
    public String absentCount;
}
