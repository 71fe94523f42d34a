// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.chat;

/** Chat settings; voice messages play on the speaker unless turned off. */
public class EMChatOptions {
    private boolean useSpeaker = true;

    EMChatOptions() {
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }
}
