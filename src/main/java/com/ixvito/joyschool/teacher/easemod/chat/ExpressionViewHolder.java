/*
 * Holds an emoticon cell's ImageView so ExpressionAdapter can reuse a recycled view without
 * another lookup.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.widget.ImageView;

/**
 * 表情的Viewholder
 */
final class ExpressionViewHolder {
    public ImageView icon;
    final ExpressionAdapter adapter;

    ExpressionViewHolder(ExpressionAdapter emojiconadapter) {
        adapter = emojiconadapter;
    }
}
