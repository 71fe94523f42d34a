/*
 * Serializable holder for one parent's rating of a teacher. markAvg is text, so it must be parsed
 * before it is compared or averaged.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 家长对老师的评价
 */
public final class Comment implements Serializable {
    public int rateId;
    public String markAvg;
    public String content;
    public String fromMember;
    public String parentName;
    public String targetName;
    public String targetUser;
    public String createTime;
    public int anonymousFlag;       // 100 = 匿名
    public int classId;
    public String subject;
}
