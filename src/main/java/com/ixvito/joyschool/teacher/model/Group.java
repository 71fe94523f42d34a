/*
 * Group with a name and description, three raw collections, and a size field that nothing here
 * keeps in step with them.
 */
package com.ixvito.joyschool.teacher.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分组信息
 */
public final class Group {
    public String name;
    public String description;
    public List entries;
    public HashMap memberMap;
    public ArrayList itemList;
    public int size;
}
