/*
 * Caches the child views of one chat message row, including separate left and right layouts, so a
 * list adapter can refill a recycled row without repeated view lookups.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// 消息的条目缓存
public final class MessageViewHolder {
    LinearLayout rightLayout;
    LinearLayout leftLayout;
    TextView messageLabel;
    TextView contentView;
    TextView durationView;
    TextView readLabel;
    TextView nameLabel;
    TextView sizeView;
    TextView timeView;
    TextView extraLabel;
    ImageView bubbleIcon;
    ProgressBar progressBar;
    ImageView voiceIcon;
    ImageView avatarView;
    ImageView sendStatus;
    ImageView ackIcon;
}
