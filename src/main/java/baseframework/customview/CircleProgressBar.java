/*
 * Draws a circular progress ring: a full background circle and, over it, an arc that starts at the
 * top and sweeps clockwise in proportion to progress out of max. init reads colors and stroke
 * width from styled attributes and builds both paints before setmCircleWidth writes into them.
 * onSizeChanged fixes the ring's center, radius and oval, and onDraw only reads those fields.
 */
package baseframework.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import uni.ujigu.io.uniplugin_module.R;

public class CircleProgressBar extends View {
    private int mCircleBgColor = Color.BLUE;
    private float mCircleWidth = 50;
    private int mProgressColor = Color.GREEN;
    private Paint paint;
    private Paint arcPaint;
    private RectF oval = new RectF();
    /**
     * No method changes max, so progress is effectively a percentage.
     */
    private int progress;
    private int max = 100;
    private int radius;
    private int center;

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both paints must exist before setmCircleWidth runs, because it writes into each of them; the
     * two color setters create them here first.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        mCircleBgColor = ta.getColor(R.styleable.CircleProgressBar_mCircleBgColor, getResources().getColor(R.color.grey));
        mProgressColor = ta.getColor(R.styleable.CircleProgressBar_mProgressColor, getResources().getColor(R.color.main));
        mCircleWidth = ta.getDimension(R.styleable.CircleProgressBar_mCircleWidth, 20f);
        ta.recycle();

        setmProgressBgColor(mCircleBgColor);
        setmProgressColor(mProgressColor);
        setmCircleWidth(mCircleWidth);
    }

    /**
     * Builds a new paint each call, with the current stroke width.
     */
    public void setmProgressBgColor(int bgColor) {
        paint = new Paint();
        paint.setColor(bgColor);
        paint.setStrokeWidth(mCircleWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setmProgressColor(int color) {
        arcPaint = new Paint();
        arcPaint.setColor(color);
        arcPaint.setStrokeWidth(mCircleWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Changing the width after layout updates the strokes but not radius or oval, which are only
     * recomputed in onSizeChanged.
     */
    public void setmCircleWidth(float mCircleWidth) {
        this.mCircleWidth = mCircleWidth;
        paint.setStrokeWidth(mCircleWidth);
        arcPaint.setStrokeWidth(mCircleWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();
        // A zero-sized layout keeps the last ring rather than drawing a circle of negative radius.
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        // The ring sits in the top-left square whose side is min(width, height). The radius pulls
        // in by half the stroke so the stroke stays inside that square. For example, 200 by 300
        // with stroke 20 gives center 100, radius 90 and an oval from 10 to 190.
        center = Math.min(mWidth, mHeight) / 2;
        radius = (int) (center - mCircleWidth / 2);
        oval = new RectF(center - radius, center - radius, center + radius,
                center + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(center, center, radius, paint);
        // 270 degrees is the top of the circle. The sweep uses integer math, so progress 25 of 100
        // sweeps 90 degrees and progress 1 of 100 sweeps 3.
        canvas.drawArc(oval, 270, progress * 360 / max, false, arcPaint);
    }


    public void setProgress(int arcProgress) {
        // Only values above max are clamped; postInvalidate lets this be called off the UI thread.
        progress = arcProgress > max ? max : arcProgress;
        if (progress <= max) {
            postInvalidate();
        }
    }
}
