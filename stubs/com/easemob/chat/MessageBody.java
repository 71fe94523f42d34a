// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

/** Content of a message. */
public abstract class MessageBody {
    MessageBody() {
    }

    /** The body as the receiving device holds it. */
    abstract MessageBody receivedCopy();
}
