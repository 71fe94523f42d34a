/*
 * Forwards a click on an attachment button to the owning adapter's AttachListener, passing the
 * attachment captured when the row was bound.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.Attachment;

final class AttachClickListener implements View.OnClickListener {
	final HomeworkAttachAdapter adapter;
	private final Attachment attachment;
	AttachClickListener(HomeworkAttachAdapter adapter, Attachment attachment){
		this.adapter = adapter;
		this.attachment = attachment;
	}

	@Override
	public final void onClick(View v) {
		adapter.listener.onAttachClick(attachment);
	}
}
