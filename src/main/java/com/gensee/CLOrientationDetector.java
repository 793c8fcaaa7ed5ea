package com.gensee;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.gardetec.uniplugin.util.ScreenUtils;

/**
 * While the screen is in landscape (full screen), follows the device between its two landscape
 * sides. Listens only while the activity is resumed.
 */
public class CLOrientationDetector extends OrientationEventListener implements LifecycleEventObserver {
    private final Activity activity;

    public CLOrientationDetector(Activity activity) {
        super(activity);
        this.activity = activity;
        // Any other activity gets no observer. The caller must then call enable and disable
        // itself.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // canDetectOrientation is false without an orientation sensor; the listener is never
        // enabled then.
        if (event == Lifecycle.Event.ON_RESUME && canDetectOrientation()) {
            enable();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            disable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // In portrait the requested orientation is left as it is, so this listener never turns the
        // screen to landscape.
        if (orientation == ORIENTATION_UNKNOWN || !ScreenUtils.isLandscape(activity)) {
            return;
        }
        // The device's top turned to the left (about 270 degrees) or to the right (about 90).
        if (orientation > 225 && orientation < 315) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation > 45 && orientation < 135) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }
}
