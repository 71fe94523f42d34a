/*
 * Grade record made of a label, an integer value and a comment.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 成绩记录
 */
public final class Grade {
    public String label;
    public int value;
    public String comment;
}
