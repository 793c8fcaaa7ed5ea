/*
 * Draws a segmented progress bar: blocks unitW wide, separated by intervalW gaps, across the
 * view's width. The leading blocks, in proportion to progress out of max, are colored as selected
 * and the rest in unSelectColor. initColor supplies the geometry and colors and setProgress
 * supplies the value; both only store fields and request a redraw, and onDraw derives everything
 * else.
 */
package baseframework.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class KeDuProgress extends View {

    /**
     * Block and gap widths in pixels. onDraw divides by their sum, so initColor must set a
     * positive sum before the first draw.
     */
    int selectColor, unSelectColor, unitW, intervalW;
    int[] selectColors;
    int progress = 0;
    int max = 100;

    public KeDuProgress(Context context) {
        this(context, null);
    }

    public KeDuProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeDuProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KeDuProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A non-empty color array takes precedence over selectColor in onDraw, and the solid-color
     * overload does not clear it.
     */
    public void initColor(int unitW, int intervalW, int[] selectColors, int unSelectColor) {
        this.unitW = unitW;
        this.intervalW = intervalW;
        this.selectColors = selectColors;
        this.unSelectColor = unSelectColor;
        postInvalidate();
    }

    public void initColor(int unitW, int intervalW, int selectColor, int unSelectColor) {
        this.unitW = unitW;
        this.intervalW = intervalW;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        postInvalidate();
    }

    public void setProgress(int progress, int max) {
        // Clamps against the new max before storing it; for example, progress 150 with max 120
        // stores 120.
        this.progress = progress > max ? max : progress;
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress > max ? max : progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Whole blocks only: a 300-pixel width with unitW 10 and intervalW 5 gives 20 blocks, and
        // any remainder stays blank.
        int count = getWidth() / (unitW + intervalW);
        for (int i = 0; i < count; i++) {
            Paint paint = new Paint();
            // Selected count rounds down, e.g. progress 33 of 100 with 20 segments selects 6; a
            // maximum of zero selects none.
            if (max > 0 && i < progress * count / max) {
                if (selectColors == null || selectColors.length == 0) {
                    paint.setColor(selectColor);
                } else {
                    // The gradient runs in view coordinates from 0 to the selected width, so the
                    // selected blocks share one continuous gradient rather than each block
                    // repeating it.
                    Shader shader = new LinearGradient(0, 0, getWidth()*progress/max, 0, selectColors, null, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                }
            } else {
                paint.setColor(unSelectColor);
            }
            paint.setAntiAlias(true);
            // Each block fills the view's full height with 4-pixel corner radii.
            RectF rectF = new RectF((unitW + intervalW) * i, 0, (unitW + intervalW) * i + unitW, getHeight());
            canvas.drawRoundRect(rectF, 4, 4, paint);
        }
        super.onDraw(canvas);
    }
}
