/*
 * Plain course record with name, teacher, room and an integer credit.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 课程信息
 */
public final class Course {
    public String courseName;
    public String teacherName;
    public String room;
    public int credit; // 课程学分
}
