/*
 * Progress snapshot with percent and completed counts, plus stage name and stage strings.
 */
package com.ixvito.joyschool.teacher.model;

public final class Progress {
    public int percent;
    public int completed;
    public String stageName;
    public String stage;
}
