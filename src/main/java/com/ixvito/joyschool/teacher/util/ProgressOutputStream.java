/*
 * Output stream wrapper that counts bytes handed to the wrapped stream and reports the running
 * total after each write. The count belongs to one instance, so each new stream starts from zero.
 */
package com.ixvito.joyschool.teacher.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ProgressOutputStream extends FilterOutputStream {

	private final ProgressListener listener;
	private long bytesWritten;

	public ProgressOutputStream(final OutputStream proxy,final ProgressListener listener) {
		super(proxy);
		this.listener=listener;
		bytesWritten=0;
	}

	@Override
	public final void write(final int idx) throws IOException {
		out.write(idx); 
		bytesWritten++; 
		listener.onProgress(bytesWritten);
	}

	@Override
	public final void write(final byte[] bts, final int st, final int end)
			throws IOException {
		// Writes the array straight to out rather than using the FilterOutputStream default, which
		// would call the single-byte write once per byte.
		out.write(bts, st, end);
		bytesWritten=bytesWritten+end; 
		listener.onProgress(bytesWritten);	
	}
}
