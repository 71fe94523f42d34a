/*
 * Callback that receives the full path of a tapped image when LocalImageGridAdapter is in a mode
 * other than 0 and 3.
 */
package com.ixvito.joyschool.teacher.adapter;

public interface OnPathSelectListener {
	/**
	 * 路径选择事件
	 */
	void onSelected(String path);
}
