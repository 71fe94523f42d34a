/*
 * Serializable holder for one behaviour evaluation. feedbacks is a raw ArrayList, so its elements
 * are unchecked and need casting when read.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行为评价记录
 */
public final class BehaviorRecord implements Serializable {
    public int evalId;
    public int itemId;
    public String itemName;
    public String itemValue;
    public String time;
    public int type;                // mark_type: 3700 奖, 3701 扣
    public String score;            // mark_value
    public ArrayList feedbacks;     // Task
}
