// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.util;

import java.util.Locale;

/** Text forms of sizes. */
public class TextFormater {
    private TextFormater() {
    }

    /** A byte count as "512B", "12.3KB", "4.0MB" or "1.2GB". */
    public static String getDataSize(long size) {
        if (size < 1024) {
            return Math.max(0, size) + "B";
        }
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }
}
