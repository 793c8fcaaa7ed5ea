/*
 * Checks that a WheelView follows a downward fling. The test lays the wheel out in a real
 * activity, dispatches a touch gesture through the activity, then steps the main looper and
 * computeScroll frame by frame and compares the scroll offset.
 */
package baseframework.customview.wheel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void aFlingDownTheScreenScrollsTheWheel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(root);
        idleMainLooper();

        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // The touch starts in the horizontal middle of the 300-wide wheel, 50 pixels below its
        // top, in window coordinates.
        int x = at[0] + 150, y = at[1] + 50;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            // The finger moves down 60 pixels every 10 ms before lifting 200 pixels below the
            // start, which gives the gesture a downward velocity.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + 200, 0));

        int before = wheel.getScrollY();
        for (int frame = 0; frame < 10; frame++) { // what each drawn frame does
            idleMainLooper(16, TimeUnit.MILLISECONDS);
            wheel.computeScroll();
        }
        // A downward fling should reduce scrollY, because the content moves with the finger.
        assertTrue("content follows the finger down", wheel.getScrollY() < before);
    }
}
