/*
 * A single no-argument callback; what onSelected does is left to each implementer.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

public interface SelectionListener {
	void onSelected();
}
