/*
 * Callback that receives the attachment whose row button was clicked.
 */
package com.ixvito.joyschool.teacher.adapter;

import com.ixvito.joyschool.teacher.model.Attachment;

public interface AttachListener {
	public void onAttachClick(Attachment attachment);
}
