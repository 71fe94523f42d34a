/*
 * Splits its height into 27 equal slots, one letter each, and turns a touch's y into a slot index.
 * The touched index is what onDraw shows in bold, and it also stops repeat reports. The background
 * darkens while a finger is down and clears on up or cancel.
 */
package com.ixvito.joyschool.teacher.view.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index strip "#", "A" to "Z". Touching or sliding over it reports each newly touched
 * letter to the listener.
 */
public class BladeView extends View {

    private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    /**
     * -1 means no finger is on the strip.
     */
    private int touched = -1;

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(102, 102, 102));
    }

    public void setOnItemClickListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getHeight() / LETTERS.length;
        // Each letter fills 80% of its slot or 80% of the width, whichever is smaller.
        paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == touched);
            float y = slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // At a height of 540 px each slot is 20 px, so y = 45 gives 45 / 540 × 27 = 2.25, which is
        // index 2, "B".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Sliding above or below the view gives a y outside it, and clamping then keeps "#" or
        // "Z".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (index != touched) {
                touched = index;
                setBackgroundColor(Color.argb(48, 0, 0, 0));
                if (listener != null) {
                    listener.onLetterChanged(LETTERS[index]);
                }
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touched = -1;
            setBackgroundColor(Color.TRANSPARENT);
            invalidate();
            break;
        }
        // Consuming ACTION_DOWN keeps the moves and the up coming to this view.
        return true;
    }
}
