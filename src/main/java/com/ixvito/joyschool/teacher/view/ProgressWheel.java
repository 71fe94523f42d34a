/*
 * Draws a grey ring, an orange arc and the percentage, all centred in the padded area. spin() and
 * setProgress() only set state and invalidate. onDraw reads that state and, while spinning, moves
 * spinAngle on and schedules its own next frame, so the turning lasts until setProgress switches
 * to the fixed arc.
 */
package com.ixvito.joyschool.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round progress indicator with the percentage in its middle. spin() turns a short arc round
 * until the first setProgress(percent, 0 to 100), which then shows the done share as an arc from
 * the top, clockwise.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float density;
    private int progress;
    private boolean spinning;
    /**
     * Start of the turning arc in degrees, kept in 0 to 359. Only onDraw changes it.
     */
    private float spinAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(Color.rgb(221, 221, 221));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.rgb(255, 159, 7));
        textPaint.setColor(Color.rgb(102, 102, 102));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Starts the turning arc and shows 0%.
     */
    public void spin() {
        progress = 0;
        spinning = true;
        invalidate();
    }

    /**
     * Shows percent (0 to 100) done and stops the turning.
     */
    public void setProgress(int percent) {
        // Out-of-range values are clamped, so 150 shows 100% and -5 shows 0%.
        progress = Math.max(0, Math.min(100, percent));
        spinning = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (80 * density);
        // resolveSize keeps the 80 dp default unless the layout gives an exact or smaller size. At
        // density 2 the default is 160 px.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width comes off the diameter because the stroke is centred on the oval's
        // edge. A 160 px view with an 8 px stroke gets a 152 px circle, whose outer stroke edge
        // ends right at 160 px.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - rimPaint.getStrokeWidth();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // Arc angles count clockwise from the right, so subtracting 90 puts spinAngle 0 at the
            // top. The arc is 60 degrees long.
            canvas.drawArc(bounds, spinAngle - 90, 60, false, barPaint);
            // At 6 degrees every 16 ms a full turn takes 60 frames, about a second.
            spinAngle = (spinAngle + 6) % 360;
            // next frame; drawing stops by itself once the view is hidden
            postInvalidateDelayed(16);
        } else if (progress > 0) {
            // The sweep is that share of 360 degrees, so 25 gives 90, a quarter ring from the top.
            // At 0 no bar is drawn.
            canvas.drawArc(bounds, -90, progress * 360 / 100f, false, barPaint);
        }
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // and centres the text on cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
