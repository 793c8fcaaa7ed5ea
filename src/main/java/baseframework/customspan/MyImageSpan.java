/*
 * Draws an image inline with text so that the image's vertical center lines up with the center of
 * the surrounding font. getSize reserves line height around the drawable's bounds and reports
 * their right edge as the width. draw then translates the canvas so the drawable's midpoint meets
 * the text's midpoint. The constructors only pass through to ImageSpan.
 */
package baseframework.customspan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public MyImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public MyImageSpan(Drawable b) {
        super(b);
    }

    public MyImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public MyImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public MyImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public MyImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public MyImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public MyImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public MyImageSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        // Size comes from the drawable's bounds, not its intrinsic size, so a drawable whose
        // bounds are empty takes no width.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // With a drawable 40 high and a font 20 high, top is 20 - 5 = 15 and bottom is 25, so
            // ascent becomes -25 and descent 15: a band exactly as tall as the image.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = fm.ascent;
            fm.descent = top;
            fm.bottom = top;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Takes the midpoint of baseline+ascent and baseline+descent, then subtracts half the
        // drawable height. For example, baseline 100, ascent -30 and descent 8 give 89, so a
        // 40-high drawable is drawn from 69.
        int transY = (fmPaint.descent + y + y + fmPaint.ascent) / 2 - d.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
