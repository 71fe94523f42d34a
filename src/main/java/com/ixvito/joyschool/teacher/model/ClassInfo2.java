/*
 * Serializable class details: grade, class name, head teacher and year, all stored as strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 班级信息
 */
public final class ClassInfo2 implements Serializable {
    public String grade; // 年级
    public String className;
    public String headTeacher;
    public String year;
}
