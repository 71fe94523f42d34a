/*
 * Keeps the position as currentItem plus a pixel offset. Drags feed turn() directly. A fling runs
 * the Scroller, whose per-frame deltas computeScroll passes to turn(). When a drag ends without a
 * fling, or a fling finishes, snap() scrolls the leftover offset back to 0 through the same
 * computeScroll path. turn() moves currentItem each time the offset passes half an item, so after
 * each turn currentItem is the row nearest the middle.
 */
package com.ixvito.joyschool.teacher.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ixvito.joyschool.teacher.view.wheel.adapter.WheelAdapter;

/**
 * A picker wheel: the adapter's texts in a column, the current item in the middle between two
 * lines. Dragging or flinging turns the wheel; when it stops, the nearest item snaps to the
 * middle and becomes current.
 */
public class WheelView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float density;
    private final int itemHeight;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private WheelAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    // how far the wheel is turned past currentItem, in pixels; positive shows earlier items
    private float offset;
    /**
     * Scroller position already applied to the wheel. It is reset to 0 before each new scroll, so
     * only the change is passed to turn().
     */
    private int lastScrollY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(221, 221, 221));
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or snap, so the finger takes over the wheel.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the new one, so dragging down gives a positive
                // dy and shows earlier items.
                turn(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 and may travel up to 100 items either way; turn() still
                // stops it at the ends.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight * 100, itemHeight * 100);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    // Moves the wheel by dy pixels; it stops at the first and the last item.
    private void turn(float dy) {
        offset += dy;
        // With itemHeight 80 and currentItem 3, an offset of 50 passes 40, so currentItem becomes
        // 2 and the offset becomes -30.
        while (offset > itemHeight / 2f && currentItem > 0) {
            currentItem--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && currentItem < itemCount() - 1) {
            currentItem++;
            offset += itemHeight;
        }
        // At either end the offset is cleared in the direction past that end. With no items both
        // clauses match, so the wheel does not move.
        if ((currentItem == 0 && offset > 0) || (currentItem >= itemCount() - 1 && offset < 0)) {
            offset = 0;
        }
        invalidate();
    }

    private void snap() {
        if (Math.abs(offset) < 1) {
            offset = 0;
            return;
        }
        lastScrollY = 0;
        // Scrolls by minus the offset over 200 ms. The int cast drops the fraction, so an offset
        // of 10.6 moves by -10 and leaves 0.6, which the next snap clears as under 1 px.
        scroller.startScroll(0, 0, 0, (int) -offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            turn(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // snap starts a new scroll whose end calls snap again. That second call finds the
                // offset under 1 px and stops.
                snap();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector runs first, so a fling begun on this ACTION_UP has already started the
        // Scroller, and snap is left for the fling's end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float x = getWidth() / 2f;
        // One extra row beyond each edge is drawn, so with 5 visible items the rows -3 to 3 around
        // currentItem appear while turning.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= itemCount()) {
                continue;
            }
            float y = center + i * itemHeight + offset;
            // Distance is 0 in the middle and reaches 1 at 3.5 rows with 5 visible items. At rest
            // with itemHeight 80, the row above is 80 / 280 ≈ 0.29 away, giving about 16.9 sp and
            // alpha 196.
            float distance = Math.min(1f, Math.abs(y - center) / (itemHeight * (half + 0.5f)));
            // the middle row is largest and darkest, rows fade towards the edges
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18 - 4 * distance,
                    getResources().getDisplayMetrics()));
            textPaint.setColor(Color.argb((int) (255 * (1 - distance * 0.8f)), 51, 51, 51));
            canvas.drawText(adapter.getItemText(index), x,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }
}
