/*
 * Serializable, non-final base user data: id, nickname, avatar URL, token and an integer level.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserBase implements Serializable {
    public String userId;
    public String nickname;
    public String avatarUrl;
    public String token;
    public int level;
}
