/*
 * Base class for displayed records that gives subclasses title and subtitle strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 显示记录的基类
 */
public class BaseRecord implements Serializable {
    public String title;
    public String subtitle;
}
