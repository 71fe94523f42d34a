/*
 * Serializable task with title, detail, an integer priority and an integer id.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Task implements Serializable {
    public String title;
    public String detail;
    public int priority;
    public int taskId;
}
