/*
 * Serializable holder for one parent response to an evaluation, with public fields only and no
 * methods.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 家长对评价的回应
 */
public final class Feedback implements Serializable {
    public int feedbackId;
    public String time;
    public int respondType;
    public String itemName;
    public int type;
    public int count;
    public String respondName;
    public String student;
}
