package baseframework.customview.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Draws the set bitmap, scaled down to fit the view's content width. Until a bitmap is set, it
 * draws a 50x30 white block.
 */
public class UrlDrawable extends BitmapDrawable {

    private Bitmap weakBmp;
    private Drawable weakDef = new ColorDrawable(Color.WHITE);
    private TextView textView;

    public void setBitmap(TextView textView, Bitmap bmp) {
        this.weakBmp = bmp;
        this.textView = textView;
    }

    @Override
    public void draw(Canvas canvas) {
        if (weakBmp != null) {
            int bmpWidth = weakBmp.getWidth();
            int bmpHeight = weakBmp.getHeight();

            // This is the width inside the TextView's padding, or the whole canvas when no view is
            // given.
            float maxWidth = textView == null ? canvas.getWidth() : canvas.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // 图片宽度太大，等比例缩小
            if (bmpWidth > maxWidth) {
                // For example, a 1000x600 bitmap with 500 available gives scale 0.5, so it is
                // drawn at 500x300.
                float newScale = maxWidth / bmpWidth;
                int newWidth = (int) (bmpWidth * newScale);
                int newHeight = (int) (bmpHeight * newScale);
                if (newWidth > 0 && newHeight > 0) {
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(weakBmp, newWidth, newHeight, true);
                    canvas.drawBitmap(resizedBitmap, 0, 0, getPaint());
                }
            } else {
                canvas.drawBitmap(weakBmp, 0, 0, getPaint());
            }
        } else if (weakDef != null) {
            weakDef.setBounds(0, 0, 50, 30);
            weakDef.draw(canvas);
        }
    }

    /**
     * After this, draw paints nothing, since both the bitmap and the placeholder are cleared.
     */
    public void recycle() {
        if (weakBmp != null) {
            weakBmp.recycle();
            weakBmp = null;
        }
        if (weakDef != null) {
            weakDef = null;
        }
        textView = null;
    }
}
