package com.ixvito.joyschool.teacher.model;

/**
 * 表情实体
 */
public final class Expression {
    // 表情名称
    public String name;

    // 表情code
    public String code;

    // 表情对应图片的原图地址
    public String url;
}
