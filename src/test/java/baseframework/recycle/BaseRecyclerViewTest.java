package baseframework.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private BaseRecyclerView list(String orientation) {
        return new BaseRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.orientation, orientation).addAttribute(R.attr.spancount, "3").build());
    }

    private RecyclerView.ViewHolder holder(Context context, View view) {
        return new BaseViewHolder<String>(context, view) {
            @Override
            public void setContent(String data, int position) {
                ((TextView) itemView).setText(position + data);
            }
        };
    }

    private void show(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(RecyclerView list, int i) {
        return (TextView) list.getChildAt(i);
    }

    @Test
    public void listsLayOutByOrientationBindItemsAndDrawDividers() {
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list("1").getLayoutManager()).getOrientation());
        assertEquals(3, ((GridLayoutManager) list("2").getLayoutManager()).getSpanCount());

        BaseRecyclerView list = list("0");
        list.setDivider(0xFFFF0000, 7);
        list.setAdapter(new BaseNormalAdapter<String>(activity, Arrays.asList("a", "b")) {
            @Override
            public RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View view) {
                return holder(context, view);
            }

            @Override
            public int getCustomView(int viewType) {
                return R.layout.base_tab_text;
            }
        });
        show(list);

        assertEquals(2, list.getChildCount());
        assertEquals("0a", text(list, 0).getText().toString());
        assertEquals("1b", text(list, 1).getText().toString());
        assertEquals(text(list, 0).getBottom() + 7, text(list, 1).getTop());
    }

    private int asks;

    private BaseRecycleLoadmoreAdapter<String> pagedAdapter(List<String> items) {
        BaseRecycleLoadmoreAdapter<String> adapter = new BaseRecycleLoadmoreAdapter<String>(activity, items) {
            @Override
            public RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View view) {
                return holder(context, view);
            }

            @Override
            public int getCustomView(int viewType) {
                return R.layout.base_tab_text;
            }
        };
        adapter.setLoadMoreListener(() -> asks++);
        return adapter;
    }

    private void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View footer(RecyclerView list, int id) {
        return list.getChildAt(list.getChildCount() - 1).findViewById(id);
    }

    @Test
    public void footerAsksForMoreThenShowsFailureRetryLoadedAndDrain() {
        BaseRecyclerView list = list("0");
        BaseRecycleLoadmoreAdapter<String> adapter = pagedAdapter(Arrays.asList("a"));
        list.setAdapter(adapter);
        show(list);

        assertEquals(1, asks);
        assertEquals(View.VISIBLE, footer(list, R.id.ll_load).getVisibility());

        adapter.setOnLoadFailed();
        shadowOf(Looper.getMainLooper()).idle();
        TextView retry = (TextView) footer(list, R.id.tv_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("点击重试", retry.getText().toString());
        assertEquals(View.GONE, footer(list, R.id.ll_load).getVisibility());

        tap(retry);
        assertEquals(2, asks);
        assertEquals(View.VISIBLE, footer(list, R.id.ll_load).getVisibility());
        assertEquals(View.GONE, footer(list, R.id.tv_retry).getVisibility());

        // a full page arrives: the footer leaves the screen and asks again only when scrolled to
        adapter.getData().addAll(Collections.nCopies(60, "x"));
        adapter.notifyDataSetChanged();
        adapter.setOnLoadSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asks);
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, asks);

        adapter.setOnDataDrain();
        shadowOf(Looper.getMainLooper()).idle();
        retry = (TextView) footer(list, R.id.tv_retry);
        assertEquals("没有数据", retry.getText().toString());
        assertEquals(View.GONE, footer(list, R.id.ll_load).getVisibility());
        tap(retry);
        assertEquals(3, asks);
    }

    @Test
    public void emptyListHasNoFooterUntilDataComes() {
        BaseRecyclerView list = list("0");
        BaseRecycleLoadmoreAdapter<String> adapter = pagedAdapter(Arrays.<String>asList());
        list.setAdapter(adapter);
        show(list);
        assertEquals(0, list.getChildCount());
        assertEquals(0, asks);

        adapter.setNewDatas(Arrays.asList("a", "b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        assertEquals(1, asks);
    }
}
