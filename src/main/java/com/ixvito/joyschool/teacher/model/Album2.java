/*
 * Serializable album with a title, a cover string and an untyped photo list.
 */
package com.ixvito.joyschool.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class Album2 implements Serializable{
	public ArrayList photos;
	public String title;
	public String cover;
}
