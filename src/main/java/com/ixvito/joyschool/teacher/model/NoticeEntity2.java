/*
 * Serializable holder for a notice being sent: reply flags as ints, plus three raw Lists whose
 * element types appear only in comments, so reads need casts.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 待发送的通知. Passed as the notice extra.
 */
public final class NoticeEntity2 implements Serializable {
    public String createBy;
    public String expireDate;
    public int noReplyFlag;
    public int confirmFlag;
    public int authFlag;
    public int textFlag;
    public int optFlag;
    public List bodies;             // StudentDetail
    public List freeList;           // Lesson
    public List options;            // NoticeOption
}
