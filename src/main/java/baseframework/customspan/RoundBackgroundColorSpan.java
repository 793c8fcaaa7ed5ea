/*
 * Replaces a run of text with a rounded rectangle, filled or outlined in one color, and draws the
 * same text centered inside it in another color at a slightly smaller size. getSize measures the
 * text and caches that width in mSize, and draw uses mSize for the rectangle's right edge, so draw
 * relies on getSize having run for the same text first. The paint passed in is reconfigured first
 * for the shape and then for the text.
 */
package baseframework.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;
    private int mRadius;
    private int strokeWidth;
    private boolean fill;
    private int HorizontalPadding;
    private int VerticalPadding;
    private int mSize;
    /**
     * Pixels taken off the paint's text size for the inner text, unless that would leave a size of
     * zero or less.
     */
    private int textSizeShrink = 5;


    public RoundBackgroundColorSpan(int bgColor, int textColor, int mRadius, int strokeWidth, boolean fill) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = mRadius;
        this.strokeWidth = strokeWidth;
        this.fill = fill;
        // This constructor defaults to 5 pixels of extra width and no extra height.
        this.HorizontalPadding = 5;
        this.VerticalPadding = 0;
    }

    public RoundBackgroundColorSpan(int bgColor, int textColor, int mRadius, int strokeWidth, boolean fill, int HorizontalPadding, int VerticalPadding) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = mRadius;
        this.strokeWidth = strokeWidth;
        this.fill = fill;
        this.HorizontalPadding = HorizontalPadding;
        this.VerticalPadding = VerticalPadding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        mSize = (int) paint.measureText(text, start, end);
        // Extra width is reserved to the right of the measured text; for example, text measuring
        // 60 gives a span 65 wide with the default padding.
        return mSize + HorizontalPadding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Color, stroke width and text size are read before the paint is changed; the stroke width
        // is put back before the text is drawn, and the color after it.
        int color = paint.getColor();
        float oldStrokeWidth = paint.getStrokeWidth();
        float oldTextSize = paint.getTextSize();
        paint.setColor(bgColor);
        if (fill) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        // Half the stroke width (integer-divided) insets the left and top edges. The box runs from
        // the font's ascent above baseline y down to its descent plus VerticalPadding.
        RectF rectF = new RectF(x + strokeWidth / 2, y + strokeWidth / 2 + paint.ascent(), x + mSize + HorizontalPadding, y + paint.descent() + VerticalPadding);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(oldStrokeWidth);
        if (oldTextSize - textSizeShrink > 0) {
            paint.setTextSize(oldTextSize - textSizeShrink);
        } else {
            paint.setTextSize(oldTextSize);
        }
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text vertically in the box; for example, box top 60, bottom 110 and font top
        // -30, bottom 8 give a baseline of (170 - 8 + 30) / 2 = 96.
        float baseline = (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, start, end, rectF.centerX(), baseline, paint);
        paint.setColor(color);
    }
}
