/*
 * Plain data holder for one photo album, with public fields and no methods, and Serializable so it
 * can travel whole. The photo count and times are strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 相册
 */
public final class Album implements Serializable {
    public int albumId;
    public String name;
    public int stat;
    public int ownerId;
    public int albumType;
    public int classId;
    public String createTime;
    public String updateTime;
    public String desc;
    public String coverPath;
    public String photoCount;
    public String memberType;       // 创建者类型, 802 = 家长
    public String studentName;
    public String relation;
    public String relationName;
    public String trueName;
}
