/*
 * Writes each new rating, truncated to an int string, into the row's Exam, so 3.0 becomes 3, then
 * calls onDataChanged on the adapter's listener whether or not the user made the change.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.widget.RatingBar;

import com.ixvito.joyschool.teacher.model.Exam;

final class RatingChangeListener implements
			android.widget.RatingBar.OnRatingBarChangeListener {
	
		final RatingAdapter adapter;
		private final Exam item;
	
		RatingChangeListener(RatingAdapter ratingAdapter2, Exam it) {
			super();
			adapter = ratingAdapter2;
			item = it;
		}

		@Override
		public void onRatingChanged(RatingBar ratingBar,
				float rating, boolean fromUser) {
			item.location = String.valueOf((int) rating);
			adapter.listener.onDataChanged();
		}
	}
