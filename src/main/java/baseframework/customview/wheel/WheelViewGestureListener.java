/*
 * Forwards fling gestures from a GestureDetector to the wheel view it was built with, passing only
 * the vertical velocity to its scrollBy.
 */
package baseframework.customview.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class WheelViewGestureListener extends GestureDetector.SimpleOnGestureListener {
       final WheelView wheelView;
       WheelViewGestureListener(WheelView wheelView){
           this.wheelView = wheelView;
       }
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        wheelView.scrollBy(velocityY);
        // Returning true marks the fling as consumed.
        return true;
    }
}
