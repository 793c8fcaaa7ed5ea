/*
 * Draws dividers for a linear list. getItemOffsets reserves size pixels after each item along the
 * axis chosen by orientation, and onDraw paints a rectangle into that same gap. orientation is
 * compared only with LinearLayoutManager.VERTICAL, so any other value is treated as horizontal.
 * Nothing visible is drawn until setDividerStyle gives a size above 0.
 */
package baseframework.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a linear list: a line of the given colour and size after each item, below it in a
 * vertical list and to its right in a horizontal one.
 */
public class LinearLayoutDivider extends RecyclerView.ItemDecoration {

    /**
     * The gap is reserved along this axis no matter how the layout manager places items, so it
     * must match the RecyclerView's layout manager.
     */
    private final int orientation;
    private final Paint paint = new Paint();
    private int size;

    public LinearLayoutDivider(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDividerStyle(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The last item gets the gap too, so a line is also drawn after it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip spans the child's width, from its bottom edge down by size pixels. For
                // example, bottom 200 and size 1 give y 200..201.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
