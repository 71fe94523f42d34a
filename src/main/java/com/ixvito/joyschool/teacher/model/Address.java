/*
 * Serializable address with separate province, city and street strings.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;

/**
 * 地址模型
 */
public final class Address implements Serializable {
    public String province;
    public String city;
    public String street;
}
