// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import java.io.File;

/** A voice recording and its length in seconds. */
public class VoiceMessageBody extends FileMessageBody {
    int length;

    VoiceMessageBody() {
    }

    public VoiceMessageBody(File file, int length) {
        super(file);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    MessageBody receivedCopy() {
        VoiceMessageBody copy = new VoiceMessageBody();
        copyInto(copy);
        copy.length = length;
        return copy;
    }
}
