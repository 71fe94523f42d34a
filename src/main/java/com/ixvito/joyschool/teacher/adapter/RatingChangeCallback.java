/*
 * Notified by RatingChangeListener after a row's rating is written back into its Exam.
 */
package com.ixvito.joyschool.teacher.adapter;

public interface RatingChangeCallback {

	public abstract void onDataChanged();

}
