/*
 * Checks BaseRecyclerView's layout choice from XML attributes, item binding and dividers, and the
 * load-more footer of BaseRecycleLoadmoreAdapter. Lists are built from an attribute set, then
 * bound to an adapter inside the activity's content view. The main looper is idled after each
 * change so layout and posted clicks run before the asserts. The load-more test counts listener
 * calls in a field and reads the footer's views to follow its loading, failed, loaded and drained
 * states.
 */
package baseframework.recycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.view.*;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private BaseRecyclerView list(String orientation) {
        // The orientation attribute selects the layout manager, and spancount is read for the
        // grid.
        return new BaseRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.orientation, orientation).addAttribute(R.attr.spancount, "3").build());
    }

    /**
     * The list must be the activity's content and the looper idled before its children exist and
     * can be inspected.
     */
    private <A extends RecycleBaseAdapter<String>> A bind(BaseRecyclerView list, A adapter) {
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        return adapter;
    }

    private RecyclerView.ViewHolder holder(Context context, View view) {
        // Each item shows its position followed by its data, so "a" at position 0 reads "0a".
        return new BaseViewHolder<String>(context, view) {
            @Override
            public void setContent(String data, int position) {
                ((TextView) itemView).setText(position + data);
            }
        };
    }

    private static void idle() {
        idleMainLooper();
    }

    @Test
    public void listsLayOutByOrientationBindItemsAndDrawDividers() {
        // Orientation "1" gives a horizontal LinearLayoutManager, and "2" gives a grid whose span
        // count comes from spancount.
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list("1").getLayoutManager()).getOrientation());
        assertEquals(3, ((GridLayoutManager) list("2").getLayoutManager()).getSpanCount());

        BaseRecyclerView list = list("0");
        // The divider is expected to add a 7-pixel gap between consecutive items.
        list.setDivider(0xFFFF0000, 7);
        bind(list, new BaseNormalAdapter<String>(activity, Arrays.asList("a", "b")) {
            @Override
            public RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View view) {
                return holder(context, view);
            }

            @Override
            public int getCustomView(int viewType) {
                return R.layout.base_tab_text;
            }
        });

        assertEquals(2, list.getChildCount());
        assertEquals("0a", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("1b", ((TextView) list.getChildAt(1)).getText().toString());
        // With orientation "0" the items are stacked vertically, so the second item starts 7
        // pixels below the first.
        assertEquals(list.getChildAt(0).getBottom() + 7, list.getChildAt(1).getTop());
    }

    /**
     * JUnit makes a new test instance for each test, so this count starts at 0 in the load-more
     * test.
     */
    private int asks;

    private void tap(View v) {
        // A DOWN then UP at the same point forms a click, and idle() lets the posted click run.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private View footer(RecyclerView list, int id) {
        // The footer is taken to be the last laid-out child.
        return list.getChildAt(list.getChildCount() - 1).findViewById(id);
    }

    @Test
    public void footerAsksForMoreThenShowsFailureRetryLoadedAndDrain() {
        BaseRecyclerView list = list("0");
        BaseRecycleLoadmoreAdapter<String> adapter = bind(list, new BaseRecycleLoadmoreAdapter<String>(activity, Arrays.asList("a")) {
            @Override
            public RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View view) {
                return holder(context, view);
            }

            @Override
            public int getCustomView(int viewType) {
                return R.layout.base_tab_text;
            }

            {
                // The listener is set in the adapter's initializer so the request made when the
                // footer first appears during bind is counted.
                setLoadMoreListener(() -> asks++);
            }
        });

        // With only one item the footer is on screen at once and asks for more once.
        assertEquals(1, asks);
        assertEquals(View.VISIBLE, footer(list, R.id.ll_load).getVisibility());

        // After a failure the footer hides its loading row and shows the retry text.
        adapter.setOnLoadFailed();
        idle();
        TextView retry = (TextView) footer(list, R.id.tv_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("点击重试", retry.getText().toString());
        assertEquals(View.GONE, footer(list, R.id.ll_load).getVisibility());

        // Tapping retry asks again and returns the footer to its loading row.
        tap(retry);
        assertEquals(2, asks);
        assertEquals(View.VISIBLE, footer(list, R.id.ll_load).getVisibility());
        assertEquals(View.GONE, footer(list, R.id.tv_retry).getVisibility());

        // a full page arrives: the footer leaves the screen and asks again only when scrolled to
        adapter.getData().addAll(Collections.nCopies(60, "x"));
        adapter.notifyDataSetChanged();
        adapter.setOnLoadSuccess();
        idle();
        assertEquals(2, asks);
        // Scrolling the footer into view is what triggers the third request.
        list.scrollToPosition(adapter.getItemCount() - 1);
        idle();
        assertEquals(3, asks);

        adapter.setOnDataDrain();
        idle();
        retry = (TextView) footer(list, R.id.tv_retry);
        assertEquals("没有数据", retry.getText().toString());
        assertEquals(View.GONE, footer(list, R.id.ll_load).getVisibility());
        // Once the data is drained, tapping the footer text no longer asks for more.
        tap(retry);
        assertEquals(3, asks);
    }
}
