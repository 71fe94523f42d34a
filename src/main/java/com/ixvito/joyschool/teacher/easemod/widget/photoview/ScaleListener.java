/*
 * Relays each ScaleGestureDetector step to the owning helper's callback as a scale factor and
 * focus point; it accepts every scale start and does nothing when a scale ends.
 */
package com.ixvito.joyschool.teacher.easemod.widget.photoview;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleGestureHelper owner;
	
	ScaleListener(ScaleGestureHelper helper) {
		owner = helper;
	}
	
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		owner.callback.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}
	
	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}
	
	@Override
	public final void onScaleEnd(ScaleGestureDetector d) {}
}
