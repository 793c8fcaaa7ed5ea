/*
 * Drawable for an image that arrives after layout: it draws a small white placeholder until
 * setBitmap supplies a bitmap, then draws that bitmap at the top-left. A bitmap wider than the
 * canvas, less the text view's horizontal padding, is shrunk to fit.
 */
package baseframework.customview.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class UrlDrawable extends BitmapDrawable {

    private Bitmap bitmap;
    private Drawable placeholder = new ColorDrawable(Color.WHITE);
    private TextView textView;

    public void setBitmap(TextView textView, Bitmap bmp) {
        this.bitmap = bmp;
        this.textView = textView;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            float maxWidth = textView == null ? canvas.getWidth() : canvas.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // 图片宽度太大，等比例缩小
            if (bmpWidth > maxWidth) {
                float newScale = maxWidth / bmpWidth;
                int newWidth = (int) (bmpWidth * newScale);
                int newHeight = (int) (bmpHeight * newScale);
                if (newWidth > 0 && newHeight > 0) {
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    canvas.drawBitmap(resizedBitmap, 0, 0, getPaint());
                }
            } else {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        } else if (placeholder != null) {
            placeholder.setBounds(0, 0, 50, 30);
            placeholder.draw(canvas);
        }
    }

    /**
     * Afterwards both bitmap and placeholder are null, so draw paints nothing.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (placeholder != null) {
            placeholder = null;
        }
        textView = null;
    }
}
