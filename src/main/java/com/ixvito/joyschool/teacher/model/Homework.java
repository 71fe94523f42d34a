/*
 * Serializable homework record with descriptive text fields and raw lists of related items.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业实体类
 */
public final class Homework implements Serializable {
    public String title;
    public String content;
    public String status;
    public String deadline;
    public String teacherName;
    public String publishTime;
    public String subject;
    public String note;
    // 提交记录
    public ArrayList submissions;
    /**
     * The reviewer, media and attachment lists are raw ArrayLists, so their element types are not
     * checked.
     */
    public ArrayList reviewers;
    public ArrayList videos;
    public ArrayList images;
    public ArrayList attachments;
}
