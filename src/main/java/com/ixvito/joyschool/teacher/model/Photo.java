/*
 * Serializable holder for one album photo, with public fields only. selected is a mutable flag
 * that any holder of the object can set.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 相册中的照片
 */
public final class Photo implements Serializable {
    public int id;
    public String photoName;
    public int stat;
    public int ownerId;
    public String url;              // 原图
    public String uploadTime;
    public String shootTime;
    public String desc;
    public String imagePath;        // 缩略图
    public int albumId;
    public boolean selected;
}
