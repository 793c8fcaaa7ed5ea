/*
 * Sets up a RecyclerView from XML attributes alone: orientation picks a vertical list, a
 * horizontal list or a grid, and spancount sets the grid's column count. pager_snap attaches a
 * PagerSnapHelper, and scroll_enabled controls nested scrolling. init runs once from the
 * three-argument constructor, and the other two constructors chain to it. It stores the context
 * and orientation that setDivider later uses to choose a matching item decoration.
 */
package baseframework.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import uni.ujigu.io.uniplugin_module.R;

public class BaseRecyclerView extends RecyclerView {

    private int spancount;
    /**
     * Holds the raw attribute value 0, 1 or 2; any other value is treated as vertical.
     */
    private int orientation;
    private boolean scroll_enabled;

    private boolean pager_snap;

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 进行初始化
     *
     * @param context
     * @param attrs
     */
    protected void init(Context context, AttributeSet attrs) {
        // setDivider reads this field, which is declared at the end of the class.
        mContext = context;
        // Defaults when an attribute is absent: orientation 0 (vertical list), spancount 2,
        // scroll_enabled true, pager_snap false.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BaseRecyclerView);
        orientation = a.getInt(R.styleable.BaseRecyclerView_orientation,
                0);
        spancount = a.getInteger(R.styleable.BaseRecyclerView_spancount, 2);
        scroll_enabled = a.getBoolean(R.styleable.BaseRecyclerView_scroll_enabled, true);
        pager_snap=a.getBoolean(R.styleable.BaseRecyclerView_pager_snap,false);
        // The TypedArray must be released only after all four values have been read.
        a.recycle();

        // 0：纵向列表，1：横向列表，2：网格
        switch (orientation) {
            case 0:
                // Catches IndexOutOfBoundsException during layout and only prints it, so that
                // layout pass is dropped instead of crashing the app.
                setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public void onLayoutChildren(Recycler recycler, State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        }catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }

                    }
                });
                break;

            case 1:
                // The horizontal list gets the same protection as the vertical one.
                setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false){
                    @Override
                    public void onLayoutChildren(Recycler recycler, State state) {
                        try {
                            super.onLayoutChildren(recycler, state);
                        }catch (IndexOutOfBoundsException e){
                            e.printStackTrace();
                        }

                    }
                });



                break;
            case 2:
                // Grid layout has no such catch. For example, spancount="3" gives three columns,
                // and leaving it out gives two.
                setLayoutManager(new GridLayoutManager(context,spancount));
                break;
            default:
                // Any other orientation value gives a plain vertical list without the exception
                // catch.
                setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                break;
        }
        if(pager_snap){
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(BaseRecyclerView.this);
        }

        //设置是否允许嵌套滑动
        setNestedScrollingEnabled(scroll_enabled);
        setFocusable(false); //禁止获取焦点
        setFocusableInTouchMode(false);//禁止触摸获取焦点
    }


    /**
     * Each call adds one more decoration and none are removed, so calling it twice draws two
     * dividers. The divider type follows the orientation attribute read in init, not whatever
     * layout manager is set later.
     */
    public void setDivider(int color, int divider) {


        if (orientation == 0) {

            LinearLayoutDivider dividerItemDecoration = new LinearLayoutDivider(mContext, LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDividerStyle(color, divider);
            addItemDecoration(dividerItemDecoration);
        } else if (orientation == 2) {
            // Grid mode (orientation 2) uses the grid divider. Modes 0 and 1 and any other value
            // use the linear divider, vertical unless the mode is 1.
            GridStaggerDivider itemDecoration = new GridStaggerDivider(mContext);
            itemDecoration.setDividerStyle(color, divider);
            addItemDecoration(itemDecoration);

        } else if (orientation == 1) {
            LinearLayoutDivider dividerItemDecoration = new LinearLayoutDivider(mContext, LinearLayoutManager.HORIZONTAL);
            dividerItemDecoration.setDividerStyle(color, divider);
            addItemDecoration(dividerItemDecoration);
        } else {
            LinearLayoutDivider dividerItemDecoration = new LinearLayoutDivider(mContext, LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDividerStyle(color, divider);
            addItemDecoration(dividerItemDecoration);
        }


    }

    private Context mContext;
}
