/*
 * Scrolls one line of text from right to left across the view, then repeats it at a new random
 * vertical offset. restartAnim posts a step that measures the text, builds right- and left-aligned
 * layout params in changePosition, and starts a linear ValueAnimator over the view width plus the
 * text width. Each update places the text with one of those two params. The end of a pass picks a
 * new offset and starts the next pass. Setting the text, a configuration change or an outside
 * layout call restarts the cycle, and detaching stops it.
 */
package com.gensee.fastsdk.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 跑马灯控件
 */

public class MarqueeView extends RelativeLayout {
    /**
     * Multiplier of the scroll rate: the duration of each pass is divided by it, so 2.0 halves the
     * time. It is read only when a pass starts.
     */
    private float mSpeed = 1.0f;
    private TextView mTextView;
    /**
     * rightParams places the text until its left edge reaches the view's left side, and leftParams
     * places it after that. changePosition rebuilds both for every pass, and both stay null until
     * the first pass.
     */
    private RelativeLayout.LayoutParams leftParams, rightParams;

    /**
     * Width in pixels of mText from the paint. The text travels this far beyond the view width in
     * every pass.
     */
    private int txtWidth;// 文字宽度
    private int txtHeight; // 文字高度
    private int mTopMargin; // topMargin
    private ValueAnimator anim;//移动的动画
    private String mText;


    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mTextView = new TextView(context);
        // 默认的字体大小和颜色
        mTextView.setTextColor(Color.RED);
        // This default is set in px, converted from 14dp.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(context, 14));
        mTextView.setSingleLine();
        addView(mTextView);
    }

    //字体颜色
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * 字号
     */
    public void setTextSize(int size) {
        // TextView.setTextSize(float) reads the value as sp. The stored txtWidth is not remeasured
        // here, so the scroll distance follows the new size only after the next restartAnim.
        mTextView.setTextSize(size);
    }

    /**
     * 速度，这里传一个倍数
     */
    public void setSpeed(float speed) {
        // The running pass keeps its duration. The new value applies from the next startAnim.
        mSpeed = speed;
    }

    /**
     * 设置文字内容
     */
    public void setText(String content) {
        setText(content, 100);
    }

    /**
     * Longer content is cut to its first maxTextLength chars: with the default 100, a 150-char
     * string keeps chars 0 to 99. For null or empty content, restartAnim stops any scroll and
     * starts none.
     */
    public void setText(String content, int maxTextLength) {
        if (!TextUtils.isEmpty(content) && content.length() > maxTextLength) {
            content = content.substring(0, maxTextLength);
        }
        this.mText = content;
        mTextView.setText(mText);
        restartAnim();
    }

    /**
     * 随机设置一个 topMargin
     */
    private void pickNewTopMargin() {
        // The margin ranges from 0 to the view height minus the text height minus one, so the line
        // stays inside the view. For example, 200 px of view and 40 px of text give 0 to 159.
        Random random = new Random();
        // A view not taller than the text (before measurement or one line high) has only row 0.
        mTopMargin = random.nextInt(Math.max(1, getMeasuredHeight() - txtHeight));
    }

    /**
     * 计算文字宽度
     */
    private void measureTxt() {
        TextPaint textPaint = mTextView.getPaint();
        // txtHeight is read from the TextView's last measure pass. restartAnim defers this call
        // with post for that reason.
        txtWidth = (int) textPaint.measureText(mText);
        txtHeight = mTextView.getMeasuredHeight();
    }

    /**
     * 返回动画时长
     */
    private long changeSpeedToDuration() {
        // At density 2, dp2px(400) is 800. A 1000 px view with 600 px of text gives 1600 * 10000 /
        // 800 = 20000 ms, and speed 2 makes it 10000 ms. That is 400dp per 10 s at speed 1.
        long t = (getMeasuredWidth() + txtWidth) * 10000 / dp2px(getContext(), 400);
        return (long) (t / mSpeed);
    }

    /**
     * 开始滚动
     */
    private void startAnim() {
        stopAnim();
        if (mTextView == null || TextUtils.isEmpty(mText)) {
            return;
        }
        // At 0 the text sits just past the right edge. At width plus txtWidth it has fully left
        // past the left edge.
        anim = ValueAnimator.ofInt(0, getMeasuredWidth() + txtWidth);
        anim.setDuration(changeSpeedToDuration());
        anim.setInterpolator(new LinearInterpolator());
        // Each pass runs once and ends, so onAnimationEnd can move the text to a new row before
        // the next pass.
        anim.setRepeatCount(0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int distance = (int) animation.getAnimatedValue();
                updateTextView(distance);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // New params come first so the next pass starts off-screen at the new row.
                // startAnim's stopAnim then drops this finished animator's listeners.
                changePosition();
                startAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * 改变textView
     */
    private void updateTextView(int distance) {
        // The switch is seamless: both branches put the text's left edge at width minus distance.
        // With a 1000 px view and 600 px of text, distance 300 gives rightMargin -300, and
        // distance 1300 gives leftMargin -300.
        if (distance >= getMeasuredWidth()) {
            leftParams.leftMargin = -(distance - getMeasuredWidth());
            mTextView.setLayoutParams(leftParams);
        } else {
            rightParams.rightMargin = distance - txtWidth;
            mTextView.setLayoutParams(rightParams);
        }
    }

    /**
     * 移动结束以后重新布置TextView位置
     */
    private void changePosition() {
        pickNewTopMargin();
        rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A margin of minus the text width places the text just beyond the right edge, where
        // distance 0 starts.
        rightParams.rightMargin = -txtWidth;
        rightParams.topMargin = mTopMargin;
        mTextView.setLayoutParams(rightParams);

        // Not applied here. updateTextView switches to it once the distance reaches the view
        // width.
        leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.leftMargin = 0;
        leftParams.topMargin = mTopMargin;
    }

    /**
     * 停止动画
     */
    private void stopAnim() {
        if (anim != null) {
            // Listeners are removed before cancel; otherwise onAnimationEnd, which cancel also
            // fires, would call startAnim again.
            anim.removeAllUpdateListeners();
            anim.removeAllListeners();
            anim.cancel();
            anim = null;
        }
    }

    private int dp2px(Context context, float dpVal) {
        // Rounds half up, so 14dp at density 2.75 gives 38.5 + 0.5, which is 39 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width can change here, so distance and duration are computed again.
        restartAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the update and end callbacks from moving and restarting the text while the view is
        // off-window.
        stopAnim();
    }

    /**
     * The old animation stops at once. Measuring and starting are posted so they run after the
     * currently queued work, such as a pending layout, has had its turn.
     */
    public void restartAnim() {
        stopAnim();
        if (mTextView == null || TextUtils.isEmpty(mText)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                measureTxt();
                changePosition();
                startAnim();
            }
        });
    }
}
