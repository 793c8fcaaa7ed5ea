// Stand-in for the Aliyun player base module: sizes as text.
package com.aliyun.player.aliyunplayerbase.util;

import java.util.Locale;

public class Formatter {
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /** A byte count as text with two decimals in the largest fitting unit, e.g. "1.50GB". */
    public static String getFileSizeDescription(long size) {
        if (size >= GB) {
            return String.format(Locale.US, "%.2fGB", (double) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.US, "%.2fMB", (double) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.US, "%.2fKB", (double) size / KB);
        }
        return size + "B";
    }
}
