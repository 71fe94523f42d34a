/*
 * Serializable holder of one homework attachment. Every field is a string, so size, order and
 * length must be parsed before any arithmetic.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 作业附件 (file or voice)
 */
public final class Attachment implements Serializable {
    public String submitId;
    public String title;
    public String audioLength;
    public String createTime;
    public String fileName;
    public String fileOrder;
    public String url;
    public String fileSize;
    public String type;             // amr = 语音
    public String mode;
}
