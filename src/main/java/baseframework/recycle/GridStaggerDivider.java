/*
 * Draws grid dividers. getItemOffsets gives each cell size pixels of extra room at its right and
 * bottom, and onDraw fills that room with the paint colour. setDividerStyle sets both values;
 * until it is called size is 0, so there is no room and nothing visible is drawn.
 */
package baseframework.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider of a grid: a line of the given colour and size to the right of and below each cell.
 */
public class GridStaggerDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int size;

    public GridStaggerDivider(Context context) {
    }

    public void setDividerStyle(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only right and bottom insets are set, so the first column and first row get no line on
        // their left or top edge.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs down to bottom + size, so it also fills the corner square where
            // it meets the bottom strip. For example, with size 2, right 100 and bottom 50, it
            // covers x 100..102 and y top..52.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
