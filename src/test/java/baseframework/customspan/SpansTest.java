/*
 * Draws a TextView that holds an image span over the first character and a rounded background span
 * over the two-character label. The Canvas records the calls asserted on. The checks cover the
 * image's vertical centring on the line, the box colour and fill style, and the label's colour,
 * centring, reduced size and box width.
 */
package baseframework.customspan;

import static org.junit.Assert.*;

import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpansTest {

    @Test
    public void textViewDrawsTheImageCentredAndTheLabelInItsBox() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTextSize(20);
        ColorDrawable icon = new ColorDrawable(0xFF00AA00);
        // 40x40 bounds; both the recorded rect size and the expected translate offset depend on
        // this height.
        icon.setBounds(0, 0, 40, 40);
        SpannableString text = new SpannableString("I 标签 x");
        text.setSpan(new MyImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new RoundBackgroundColorSpan(0xFFFF8800, 0xFFFFFFFF, 6, 2, true), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // The width is fixed at 600px and the height is left to the text, so layout yields a real
        // line baseline.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 600, view.getMeasuredHeight());

        Paint paint = view.getPaint();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        List<Object> drawn = new ArrayList<>();
        RectF[] box = new RectF[1];
        // Only the overridden calls are recorded instead of drawn; every other call draws onto the
        // 600x300 bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint p) {
                drawn.add(Integer.toHexString(p.getColor()) + " " + r.width() + "x" + r.height());
            }

            @Override
            public void translate(float dx, float dy) {
                drawn.add(dy);
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint p) {
                box[0] = new RectF(rect);
                drawn.add(Integer.toHexString(p.getColor()) + " " + p.getStyle());
            }

            @Override
            public void drawText(CharSequence t, int start, int end, float x, float y, Paint p) {
                // The label is recorded only after the box has been drawn, so its x can be
                // compared with the box centre.
                if (box[0] != null && t.subSequence(start, end).toString().equals("标签")) {
                    drawn.add(Integer.toHexString(p.getColor()) + " " + (x == box[0].centerX()) + " " + p.getTextSize());
                }
            }
        });

        int baseline = view.getLayout().getLineBaseline(0);
        // The expected offset is the line's vertical middle minus half the 40px image, using
        // integer division. With baseline 40, ascent -30 and descent 8, (48 + 10) / 2 = 29, and 29
        // - 20 gives 9.0.
        assertTrue(drawn.contains((fm.descent + baseline + baseline + fm.ascent) / 2 - 20f));
        assertTrue(drawn.contains("ff00aa00 40x40"));
        assertTrue(drawn.contains("ffff8800 FILL_AND_STROKE"));
        assertTrue(drawn.contains("ffffffff true " + (paint.getTextSize() - 5)));
        // The cast truncates, so a label measuring 39.6px gives a box 43px wide.
        assertEquals((int) paint.measureText("标签") + 4, box[0].width(), 0.01f);
    }
}
