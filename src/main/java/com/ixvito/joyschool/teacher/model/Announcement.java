/*
 * Announcement with a title and body, serializable through BaseEntity.
 */
package com.ixvito.joyschool.teacher.model;

public final class Announcement extends BaseEntity {
    public String title;
    public String body;
}
