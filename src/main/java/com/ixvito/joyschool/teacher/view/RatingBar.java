/*
 * Draws five copies of one star path in a row and, while the view is clickable, maps a touch's x
 * to a star count. setStar clamps the count and redraws. A touch calls setStar and then the
 * listener, but only when the count changes, so calling setStar from code never notifies anyone.
 */
package com.ixvito.joyschool.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars, the first setStar(n) of them filled. While clickable, touching the row
 * sets the count to the star under the finger and tells the listener.
 */
public class RatingBar extends View {

    private static final int STARS = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float spacing;
    private int count;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 18 * density;
        spacing = 4 * density;
        fillPaint.setColor(Color.rgb(255, 159, 7));
        emptyPaint.setColor(Color.rgb(221, 221, 221));
        // a five-pointed star in a starSize square, point up
        float r = starSize / 2;
        // Ten corners 36 degrees apart, starting straight up and alternating the full radius with
        // 0.4 of it, make the five points and five notches. Adding r moves the centre into the
        // starSize square.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    /**
     * Shows count filled stars, limited to 0 to 5.
     */
    public void setStar(int count) {
        this.count = Math.max(0, Math.min(STARS, count));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: at density 2 that is 5 × 36 + 4 × 8 = 212 px, plus padding.
        int width = (int) (STARS * starSize + (STARS - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            canvas.save();
            // Each star is drawn at the origin of a canvas shifted one star plus one gap per
            // index. save and restore undo the shift.
            canvas.translate(getPaddingLeft() + i * (starSize + spacing), getPaddingTop());
            canvas.drawPath(star, i < count ? fillPaint : emptyPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            // Returning false lets a read-only bar pass its touches on to its parent.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Each star owns its width plus the gap after it. At density 2 with no padding, x =
            // 100 gives 100 / 44 = 2, plus 1, so three stars; a touch in a gap counts as the star
            // to its left.
            int touched = (int) ((event.getX() - getPaddingLeft()) / (starSize + spacing)) + 1;
            // Clamping makes a touch left of the first star give 1, so touching can never set the
            // rating to 0.
            touched = Math.max(1, Math.min(STARS, touched));
            if (touched != count) {
                setStar(touched);
                if (listener != null) {
                    listener.onRatingChange(touched);
                }
            }
        }
        // Consuming ACTION_DOWN keeps the following moves coming, so sliding along the row changes
        // the count.
        return true;
    }
}
