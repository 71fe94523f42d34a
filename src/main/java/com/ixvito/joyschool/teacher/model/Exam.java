/*
 * Serializable exam record with an integer id, subject, location, date string and integer score.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Exam implements Serializable {
    public int examId;
    public String subject;
    public String location;
    public String examDate;
    public int score;
}
