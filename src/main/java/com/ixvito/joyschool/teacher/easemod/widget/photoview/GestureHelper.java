package com.ixvito.joyschool.teacher.easemod.widget.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drag and fling calls on the callback. A drag starts once the finger has
 * moved past the touch slop and is not reported while a scale gesture is in progress; lifting the
 * finger fast enough after a drag is a fling.
 */
class GestureHelper {
	GestureCallback callback;

	private final float touchSlop;
	private final float minimumVelocity;
	private VelocityTracker velocityTracker;
	private float lastX;
	private float lastY;
	private boolean dragging;

	GestureHelper(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public boolean isScaling() {
		return false;
	}

	public boolean handleTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				lastX = event.getX();
				lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				float dx = x - lastX;
				float dy = y - lastY;
				if (!dragging) {
					dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
				}
				if (dragging) {
					if (!isScaling() && callback != null) {
						callback.onDrag(dx, dy);
					}
					lastX = x;
					lastY = y;
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging && velocityTracker != null) {
					lastX = event.getX();
					lastY = event.getY();
					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(1000);
					float vx = velocityTracker.getXVelocity();
					float vy = velocityTracker.getYVelocity();
					if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity && callback != null) {
						callback.onFling(lastX, lastY, -vx, -vy);
					}
				}
				recycle();
				break;
			case MotionEvent.ACTION_CANCEL:
				recycle();
				break;
			default:
				break;
		}
		return true;
	}

	private void recycle() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
