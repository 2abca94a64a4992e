/**
 * Stands in for WorkManager's Logger (androidx.work): debug lines go to android.util.Log under "WM-" tags.
 */
package app.work;

import android.util.Log;

public class Logger {
    private static final Logger LOGGER = new Logger();

    public static Logger get() {
        return LOGGER;
    }

    /** Prefixes "WM-", keeping the tag within Android's 23 characters. */
    public static String createTag(String tag) {
        return "WM-" + (tag.length() > 20 ? tag.substring(0, 20) : tag);
    }

    public void debug(String tag, String message) {
        // Always logs, whereas WorkManager's default logger level, INFO, drops debug lines.
        Log.d(tag, message);
    }
}
