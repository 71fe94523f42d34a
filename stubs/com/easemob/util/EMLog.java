// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.util;

import android.util.Log;

/** Debug log of the chat code. */
public class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
