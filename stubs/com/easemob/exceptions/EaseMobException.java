// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.exceptions;

/** Checked failure of a chat operation. */
public class EaseMobException extends Exception {
    public EaseMobException() {
        super();
    }

    public EaseMobException(String message) {
        super(message);
    }
}
