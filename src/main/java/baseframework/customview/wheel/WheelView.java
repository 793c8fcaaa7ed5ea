package baseframework.customview.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

/**
 * Wheel that scrolls vertically: touches go to a WheelViewGestureListener, whose flings reach
 * scrollBy as a fling of the given velocity.
 */
public class WheelView extends View {

    private final GestureDetector gestureDetector;
    private final OverScroller scroller;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelViewGestureListener(this));
        scroller = new OverScroller(context);
    }

    /**
     * Flings the wheel: a downward velocity (positive) moves the content down.
     */
    public void scrollBy(float velocityY) {
        // Ends any fling still running, so the new fling starts from the current scroll position
        // instead of two flings fighting over it.
        scroller.forceFinished(true);
        // scrollY grows as content moves up, so the velocity is negated: a positive (downward)
        // velocity lowers scrollY and the content moves down. X never moves, and Y has no bounds.
        scroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs on each draw; asks for another frame until the fling has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Takes the whole gesture from its first touch, so the moves and the lift that make a fling
     * reach it too.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
