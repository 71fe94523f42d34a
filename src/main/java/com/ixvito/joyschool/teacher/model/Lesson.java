/*
 * Serializable lesson with integer id, duration and period, plus a topic string.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

public final class Lesson implements Serializable {
    public int lessonId;
    public String topic;
    public int duration; // 课时
    public int period;
}
