// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import java.io.File;

/** A picture. The thumbnail URL names the stored picture the thumbnail is made from. */
public class ImageMessageBody extends FileMessageBody {
    String thumbnailUrl;

    ImageMessageBody() {
    }

    public ImageMessageBody(File file) {
        super(file);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    MessageBody receivedCopy() {
        ImageMessageBody copy = new ImageMessageBody();
        copyInto(copy);
        copy.thumbnailUrl = thumbnailUrl;
        return copy;
    }
}
