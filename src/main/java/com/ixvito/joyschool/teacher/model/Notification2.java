/*
 * Serializable notification with title, content, sender and an int type, plus a read flag that
 * starts false.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 简单通知模型
 */
public final class Notification2 implements Serializable {
    public String title;
    public String content;
    public String sender;
    public boolean read = false; // 阅读标识
    public int type; // 类型区分
}
