/*
 * Serializable holder for one wrong-answer question. Flags and codes are strings, and attachments
 * and sources are raw ArrayLists whose elements need casting when read.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 错题
 */
public final class QuestionDetail implements Serializable {
    public String topicId;
    public String questionName;
    public String answer;
    public String date;
    public String subjectCode;
    public String subjectName;
    public String studentName;
    public String reasonCode;
    public String reasonName;
    public String attachFlag;
    public String sourceFlag;       // 101 = 无来源
    public ArrayList attachments;   // Schedule
    public ArrayList sources;       // Login
}
