/*
 * Serializable user contact data: name, email, phone and avatar strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public final class UserInfo implements Serializable {
    public String name;
    public String email;
    public String phone;
    public String avatar;
}
