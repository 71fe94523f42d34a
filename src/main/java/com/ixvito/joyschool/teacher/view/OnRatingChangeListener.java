package com.ixvito.joyschool.teacher.view;

/**
 * Told the new star count when the user taps a clickable RatingBar. The callback does nothing
 * unless overridden.
 */
public interface OnRatingChangeListener {

    default void onRatingChange(int count) {
    }
}
