/*
 * Checks that MarqueeHolder, given a MarqueeView and a config's marquee, shows the view, styles
 * its first child text, and scrolls that text by switching its RelativeLayout alignment and
 * margins. The tests pause the Choreographer so frames come only when run() moves the clock. They
 * then compare alignment and margin at fractions of one computed pass. A null config, a config
 * without a marquee, or empty content must leave the view invisible and its text empty.
 */
package com.gensee.fastsdk.ui.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.fastsdk.core.GSFastConfig;
import com.gensee.fastsdk.entity.Marquee;
import com.gensee.fastsdk.ui.view.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MarqueeHolderTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** An invisible 300 x 200 px marquee view laid out on the screen. */
    private MarqueeView hiddenView() {
        return hiddenView(200);
    }

    /**
     * The view is 300 px wide, and the looper is idled so layout is done before the holder reads
     * the view's size.
     */
    private MarqueeView hiddenView(int height) {
        MarqueeView view = new MarqueeView(activity, null);
        view.setVisibility(View.INVISIBLE);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, height));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static GSFastConfig config(String content) {
        Marquee marquee = new Marquee();
        marquee.content = content;
        marquee.textColor = Color.BLUE;
        // The assertion below reads this 20 as sp.
        marquee.textSize = 20;
        marquee.speed = new Marquee.Speed(2f);
        GSFastConfig config = new GSFastConfig();
        config.setMarquee(marquee);
        return config;
    }

    /** Advances the clock frame by frame. */
    private static void run(long millis) {
        // Each step is one 16 ms frame; run(500) takes 32 steps (t from 0 to 496), so 512 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The text's margin on the side it is aligned to. */
    private static int margin(TextView text) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
        // A right-aligned text moves by its right margin and a left-aligned one by its left
        // margin; the margin goes negative as the text slides past that edge.
        return leftAligned(text) ? params.leftMargin : params.rightMargin;
    }

    private static boolean leftAligned(TextView text) {
        // getRule returns 0 when the rule is unset and non-zero when it is set.
        return ((RelativeLayout.LayoutParams) text.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_LEFT) != 0;
    }

    @Test
    public void marqueeWithContentShowsAndKeepsScrollingTheText() {
        // Frames only as the clock moves, else the endless marquee keeps idle() busy.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MarqueeView view = hiddenView();
        new MarqueeHolder(view, config("Class starts at nine, please sit down"));
        TextView text = (TextView) view.getChildAt(0);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Class starts at nine, please sit down", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                activity.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);

        // One pass crosses 300 px plus the text at 400 dp per 10 s, halved by speed 2.
        int textWidth = (int) text.getPaint().measureText("Class starts at nine, please sit down");
        float dp400 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, activity.getResources().getDisplayMetrics());
        // Worked example: at a density where 400 dp is 400 px, with a 200 px text, (300 + 200) *
        // 10000 / 400 = 12500 ms at speed 1, halved to 6250 ms at speed 2.
        long pass = (long) ((300 + textWidth) * 10000 / Math.round(dp400) / 2f);
        run(pass / 5);
        assertFalse(leftAligned(text));
        // At a fifth of a pass the text still moves in from the right and has not yet fully
        // crossed its own width.
        assertTrue(margin(text) > -textWidth);
        // About 0.97 of a pass at speed 2 (under half of one at speed 1): leaving on the left.
        run(pass * 77 / 100);
        assertTrue(leftAligned(text));
        assertTrue(margin(text) < 0);
        // Past the end a new pass comes in from the right and moves on.
        run(pass / 5);
        assertFalse(leftAligned(text));
        // Right margin now; it grows as the text moves left, so a larger value later proves
        // scrolling continues.
        int again = margin(text);
        run(pass / 10);
        assertTrue(margin(text) > again);
    }

    @Test
    public void wrapContentMarqueeScrollsOnItsOnlyRow() {
        ShadowChoreographer.setPaused(true);
        // No frame delay is set here, and the height is wrap content instead of 200 px.
        MarqueeView view = hiddenView(ViewGroup.LayoutParams.WRAP_CONTENT);
        new MarqueeHolder(view, config("Class starts at nine"));
        run(500);
        TextView text = (TextView) view.getChildAt(0);
        // With only one row, the text sits at top margin 0.
        assertEquals(0, ((RelativeLayout.LayoutParams) text.getLayoutParams()).topMargin);
        assertTrue(margin(text) > -(int) text.getPaint().measureText("Class starts at nine"));
    }

    @Test
    public void noConfigMarqueeOrContentLeavesTheViewAsItWas() {
        // The three cases are no config, a config without a marquee, and a marquee with empty
        // content.
        for (GSFastConfig config : new GSFastConfig[]{null, new GSFastConfig(), config("")}) {
            MarqueeView view = hiddenView();
            new MarqueeHolder(view, config);
            // A full second of idling would let any started scroll show before the view is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(View.INVISIBLE, view.getVisibility());
            assertEquals("", ((TextView) view.getChildAt(0)).getText().toString());
        }
    }
}
