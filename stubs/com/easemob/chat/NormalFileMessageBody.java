// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import java.io.File;

/** Any other file, with its size in bytes. */
public class NormalFileMessageBody extends FileMessageBody {
    long fileSize;

    NormalFileMessageBody() {
    }

    public NormalFileMessageBody(File file) {
        super(file);
        fileSize = file.length();
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    MessageBody receivedCopy() {
        NormalFileMessageBody copy = new NormalFileMessageBody();
        copyInto(copy);
        copy.fileSize = fileSize;
        return copy;
    }
}
