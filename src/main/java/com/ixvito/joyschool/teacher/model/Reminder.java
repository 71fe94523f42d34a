/*
 * Serializable reminder that holds its text and its time as strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Reminder implements Serializable {
    public String text;
    public String time;
}
