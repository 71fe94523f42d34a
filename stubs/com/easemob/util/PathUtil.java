// Stand-in for the Easemob chat SDK (com.easemob.*): a small local replacement written for this app.
package com.easemob.util;

import android.content.Context;

import java.io.File;

/**
 * The chat's directories, under "chat" in the app's external files directory (or its internal
 * files directory when there is no external storage); each is made when first asked for.
 */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    private File base;

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return instance;
    }

    /** Called by EMChat.init with the application context. */
    public synchronized void initDirs(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        base = new File(root, "chat");
    }

    /** Pictures of the chat (sent and received) and their thumbnails. */
    public File getImagePath() {
        return dir("image");
    }

    /** Voice recordings (sent and received). */
    public File getVoicePath() {
        return dir("voice");
    }

    private synchronized File dir(String name) {
        if (base == null) {
            throw new IllegalStateException("EMChat.init(Context) has not been called");
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }
}
