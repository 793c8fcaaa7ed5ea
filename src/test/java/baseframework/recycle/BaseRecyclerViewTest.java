package baseframework.recycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewTest {

    @Test
    public void normalAdapterBindsEachItemThroughItsHolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerView list = new BaseRecyclerView(activity);
        BaseNormalAdapter<String> adapter = new BaseNormalAdapter<String>(activity, Arrays.asList("a", "b")) {
            @Override
            public RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View view) {
                return new BaseViewHolder<String>(context, view) {
                    @Override
                    public void setContent(String data, int position) {
                        ((TextView) itemView.findViewById(R.id.tab_text)).setText(position + data);
                    }
                };
            }

            @Override
            public int getCustomView(int viewType) {
                return R.layout.base_tab_text;
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        assertEquals("1b", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
