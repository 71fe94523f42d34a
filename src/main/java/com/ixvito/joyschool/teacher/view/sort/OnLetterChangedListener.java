package com.ixvito.joyschool.teacher.view.sort;

/**
 * Told the index letter under the finger on a BladeView ("#" or "A" to "Z").
 */
public interface OnLetterChangedListener {
    void onLetterChanged(String letter);
}
