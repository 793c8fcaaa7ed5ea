package baseframework.tools;

import android.util.Log;

/**
 * Logs under one tag, only while debug is on.
 */
public class LogManager {

    private static String tag = "LogManager";
    /**
     * False until init, so nothing is logged before init is called with debug on.
     */
    private static boolean debug;

    public static void init(String tag, boolean debug) {
        LogManager.tag = tag;
        LogManager.debug = debug;
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
