/*
 * Multipart HTTP body, with text encoded as UTF-8, that reports upload progress. writeTo wraps the
 * target stream in ProgressOutputStream, so every byte the parent writes passes through the
 * counter.
 */
package com.ixvito.joyschool.teacher.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Consts;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public final class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener progressListener; 
	
	public ProgressMultipartEntity(final HttpMultipartMode mode,final ProgressListener progressListener) {
		// A null boundary lets the parent class generate one.
		super(mode, null, Consts.UTF_8); 
		this.progressListener=progressListener;
	}
	
	@Override
	public final void writeTo(final OutputStream outstream) throws IOException{
		super.writeTo(new ProgressOutputStream(outstream,progressListener)); 
	}
	
}
