/*
 * Serializable parent contact record in which every field, including the address, is a plain
 * string.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 家长联系方式
 */
public final class Contact implements Serializable {
    public String name;
    public String phone;
    public String email;
    public String address;
    public String wechat;
    public String remark;
}
