/*
 * Serializable holder for one push message: its title, body, time text and numeric type.
 */
package com.ixvito.joyschool.teacher.model2;

import java.io.Serializable;

public final class PushItem implements Serializable {
    public String title;
    public String body;
    public String time;
    public int type;
}
