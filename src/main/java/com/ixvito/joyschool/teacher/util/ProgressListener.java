/*
 * Callback given the running total of bytes written so far.
 */
package com.ixvito.joyschool.teacher.util;

public interface ProgressListener {
	void onProgress(long bytesWritten); 
}
