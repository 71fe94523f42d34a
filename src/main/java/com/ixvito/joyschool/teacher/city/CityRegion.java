/*
 * Holds one region row, with its area name, code and a province, city and area description string;
 * toString shows only name and code.
 */
package com.ixvito.joyschool.teacher.city;

/**
 * 城市信息bean
 */
public final class CityRegion {
    /** 名字 */
    public String name;
    /** code编码 */
    public String code;
    /** 省，市，区域字符串 */
    public String description;

    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("MyListItem [name=");
        buffer.append(name);

        buffer.append(", pcode=");
        buffer.append(code);
        buffer.append("]");
        return buffer.toString();
    }

}
