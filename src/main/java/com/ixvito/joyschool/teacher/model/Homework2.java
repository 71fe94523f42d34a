/*
 * Serializable holder for one homework notice. Apart from classId every field is a string, so ids,
 * flags, counts and dates must be parsed before numeric use.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 作业通知. The *Array fields hold JSON text.
 */
public final class Homework2 implements Serializable {
    public int classId;
    public String noticeId;
    public String noticeType;
    public String subjectId;
    public String subjectName;
    public String createTime;
    public String createDay;
    public String bodyArray;
    public String attachFlag;
    public String attachArray;
    public String classidArray;
    public String replyStat;
    public String signStat;
    public String submitCount;
    public String submitAttachArray;
}
