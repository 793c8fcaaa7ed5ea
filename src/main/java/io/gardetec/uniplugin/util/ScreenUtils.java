package io.gardetec.uniplugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and orientation helpers of the classroom screens.
 */
public class ScreenUtils {

    /**
     * {short side, long side} of the screen in pixels, whatever the orientation.
     */
    public static int[] getNormalWH(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // For example, a 1920×1080 screen gives {1080, 1920} in either orientation.
        return new int[]{Math.min(w, h), Math.max(w, h)};
    }

    public static boolean isLandscape(Context context) {
        // With an undefined orientation, both isLandscape and isPortrait return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setLandscape(Activity activity) {
        // Requests one fixed landscape side. CLOrientationDetector can switch to the other side
        // afterwards.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Hides the status bar in landscape (full screen) and shows it again in portrait.
     */
    public static void reSetStatusBar(Activity activity) {
        // Reads the current configuration, so it must run after the orientation change has taken
        // effect.
        if (isLandscape(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
