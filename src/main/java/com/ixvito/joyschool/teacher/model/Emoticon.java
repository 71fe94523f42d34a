/*
 * One emoticon: its text, a path, and the drawable resource id that ExpressionAdapter shows.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 表情数据类
 */
public final class Emoticon {
    public String path;
    public String text;
    public int resId;
}
