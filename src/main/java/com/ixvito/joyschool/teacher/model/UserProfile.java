/*
 * Adds real name, age, gender, birthday and school to UserBase, and is serializable through it.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 用户信息
 */
public final class UserProfile extends UserBase {
    public String realName;
    public int age;
    public String gender;
    public String birthday;
    public String school;
}
