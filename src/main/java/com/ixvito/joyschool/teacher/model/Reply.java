/*
 * Serializable reply with author and text strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 答复信息
 */
public final class Reply implements Serializable {
    public String author;
    public String text;
}
