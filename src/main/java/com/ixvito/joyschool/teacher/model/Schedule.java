/*
 * Serializable timetable slot with start and end time strings, subject, teacher, classroom and
 * note.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Schedule implements Serializable {
    public String startTime;
    public String endTime;
    public String subject;
    public String teacher;
    public String classroom;
    public String note;
}
