// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;

/**
 * A body with an attachment. localUrl is the file on this device; remoteUrl is the copy kept in
 * the chat store, from which receivers download it.
 */
public abstract class FileMessageBody extends MessageBody {
    String localUrl;
    String remoteUrl;
    String fileName;
    EMCallBack downloadCallback;

    FileMessageBody() {
    }

    FileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
    }

    /** Copies the shared fields into a receiver's body; localUrl is set by the receiving side. */
    void copyInto(FileMessageBody copy) {
        copy.remoteUrl = remoteUrl;
        copy.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    /** Called when a download of the attachment (see EMChatManager.asyncFetchMessage) ends. */
    public void setDownloadCallback(EMCallBack callback) {
        downloadCallback = callback;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + fileName + ", local=" + localUrl + ", remote=" + remoteUrl + "}";
    }
}
