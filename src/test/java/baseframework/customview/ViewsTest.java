/*
 * Robolectric checks of several custom views. Each test either reads child views and visibility
 * after calling the view's methods, or draws through a Canvas that records arcs, circles and
 * rounded-rect colours. The tests cover EmptyView's three states and retry callback, ChoiceView's
 * square sizing, CircleProgressBar's ring and clamped sweep, KeDuProgress's selected segment
 * count, and DragView's drag-and-snap.
 */
package baseframework.customview;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.graphics.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and an empty
     * seen list.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> seen = new ArrayList<>();

    /** Writes down the shapes a view draws. */
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
            seen.add("arc " + oval.width() + " " + sweep + " " + paint.getStrokeWidth());
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            seen.add("circle " + radius + " " + paint.getStrokeWidth());
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            seen.add(Integer.toHexString(paint.getColor()));
        }
    };

    /**
     * Places the view in a fresh root at the given size (-1 is MATCH_PARENT) and runs the main
     * looper, so the view is measured and laid out before any sizes are read.
     */
    private void show(View view, int w, int h) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(w, h));
        activity.setContentView(root);
        idleMainLooper();
    }

    private static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void emptyViewShowsLoadingNoDataAndRetryThatCallsBack() {
        EmptyView empty = new EmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "还没有课程").build());
        empty.setEmptyListener(new EmptyView.OnEmptyListener() {
            @Override
            public void onLoading() {
                seen.add("loading");
            }

            @Override
            public void onRetry() {
                seen.add("retry");
            }
        });
        show(empty, -1, -1);
        // Reads EmptyView's children by index: 0 is the no-data group, 1 the progress view and 2
        // the retry view.
        ViewGroup none = (ViewGroup) empty.getChildAt(0);
        View progress = empty.getChildAt(1);
        View retry = empty.getChildAt(2);

        empty.showLoadData();
        assertEquals("加载中", ((TextView) progress.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(visible(progress) && !visible(none) && !visible(retry));
        empty.showNoData();
        assertEquals("还没有课程", ((TextView) none.getChildAt(1)).getText().toString());
        assertTrue(visible(none) && !visible(progress));
        empty.showRetryData();
        assertEquals("点击重试", ((TextView) retry.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(visible(retry) && !visible(none));
        retry.findViewById(R.id.retry).performClick();
        // showLoadData produced loading and the click produced retry; showNoData and showRetryData
        // added nothing.
        assertEquals("[loading, retry]", seen.toString());
    }

    @Test
    public void choiceViewIsASquareWithItsText() {
        ChoiceView choice = new ChoiceView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textContent, "A").build());
        show(choice, 200, 80);
        assertEquals("A", ((TextView) choice.getChildAt(0)).getText().toString());
        // Given 200 wide by 80 tall, the view still measures 200 tall, so the width decides both
        // sides.
        assertEquals(200, choice.getMeasuredHeight());
    }

    @Test
    public void circleProgressDrawsRingAndClampedArc() {
        CircleProgressBar bar = new CircleProgressBar(activity);
        bar.setmCircleWidth(20);
        bar.setmProgressBgColor(Color.GRAY);
        bar.setmProgressColor(Color.RED);
        show(bar, 200, 200);
        bar.setProgress(33);
        bar.draw(canvas);
        bar.setProgress(150);
        bar.draw(canvas);
        // With a 200px view and a 20px stroke, the radius is 100 - 10 = 90 and the oval is 180
        // wide. Progress 33 gives a sweep of 118, the fraction of 118.8 dropped, and 150 clamps to
        // 360. Each draw paints the circle before the arc.
        assertEquals("[circle 90.0 20.0, arc 180.0 118.0 20.0, circle 90.0 20.0, arc 180.0 360.0 20.0]", seen.toString());

        bar.setLayoutParams(new FrameLayout.LayoutParams(0, 0)); // collapsed: laid out, not drawn
        idleMainLooper();
        assertEquals(0, bar.getWidth());
    }

    @Test
    public void keDuProgressSelectsItsShareOfWholeSegments() {
        KeDuProgress bar = new KeDuProgress(activity);
        show(bar, 100, 10);
        bar.initColor(10, 5, 0xFF00FF00, 0xFFCCCCCC);
        bar.setProgress(50);
        bar.draw(canvas);
        bar.setProgress(0, 0); // an empty total selects none
        bar.draw(canvas);
        // At 100px wide, each draw issues six rounded rects. Progress 50 colours three of them
        // green, and the zero total leaves all six grey.
        assertEquals("[ff00ff00, ff00ff00, ff00ff00, ffcccccc, ffcccccc, ffcccccc, "
                + "ffcccccc, ffcccccc, ffcccccc, ffcccccc, ffcccccc, ffcccccc]", seen.toString());
    }

    @Test
    public void dragViewMovesItsChildAndSnapsItToTheNearerSide() {
        DragView drag = new DragView(activity);
        View child = new View(activity);
        drag.addView(child, new FrameLayout.LayoutParams(100, 100));
        drag.addViews(child);
        show(drag, 600, 800);

        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Offsets grow quadratically, so x moves 20, 80, 180, 320 and finally 500, ending at 550.
        for (int i = 1; i <= 5; i++) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50 + i * i * 20, 50 + i * i * 10, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 550, 300, 0));
        for (int frame = 0; frame < 60; frame++) { // what each drawn frame does
            idleMainLooper(16, TimeUnit.MILLISECONDS);
            drag.computeScroll();
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        // The finger ends at x 550, past the middle of 600, so the 100px child snaps right to 600
        // - 100 = 500.
        assertEquals(500, lp.leftMargin);
        assertEquals(240, lp.topMargin);
        // getLeft matching the margin shows the layout applied the new params rather than only
        // storing them.
        assertEquals(500, child.getLeft());
    }
}
