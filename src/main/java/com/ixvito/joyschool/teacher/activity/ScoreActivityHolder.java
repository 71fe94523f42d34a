/*
 * Holds a final reference to a ScoreActivity and has no behaviour of its own.
 */
package com.ixvito.joyschool.teacher.activity;

/**
 * 持有成绩页面的引用
 */
final class ScoreActivityHolder {

    final ScoreActivity activity;

    ScoreActivityHolder(ScoreActivity activity) {
        this.activity = activity;
    }
}
