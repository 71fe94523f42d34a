/*
 * Serializable pair of username and password held as plain string fields.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 账号密码模型
 */
public final class Credential implements Serializable {
    public String username;
    public String password;
}
