/*
 * Adds pinch-zoom detection to GestureHelper: each touch event goes first to a
 * ScaleGestureDetector, whose ScaleListener forwards scale steps to the callback, and then to the
 * base handler, whose result is returned.
 */
package com.ixvito.joyschool.teacher.easemod.widget.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
final class ScaleGestureHelper extends GestureHelper {
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener;
	private final ScaleGestureDetector scaleDetector;
	
	public ScaleGestureHelper(Context context) {
		super(context);
		scaleListener = new ScaleListener(this);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}
	
	@Override
	public final boolean isScaling() {
		return scaleDetector.isInProgress();
	}
	
	@Override
	public final boolean handleTouchEvent(MotionEvent event) {
		// The detector sees every event, whatever the base handler does with it, and its return
		// value is not used.
		scaleDetector.onTouchEvent(event);
		return super.handleTouchEvent(event);
	}
}
