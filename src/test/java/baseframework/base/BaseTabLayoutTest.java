/*
 * Builds an activity with a tab layout above a two-page pager and checks two custom tabs, one with
 * text only and one with text plus an icon. It then checks that selection flows both ways:
 * clicking a tab moves the pager, and moving the pager selects the tab. The selection callback
 * must receive each choice exactly once, recorded as position followed by data.
 */
package baseframework.base;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import uni.ujigu.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class BaseTabLayoutTest {

    @Test
    public void textAndIconTabsFollowThePagerBothWays() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseTabLayout<String> tabs = new BaseTabLayout<>(activity);
        ViewPager pager = new ViewPager(activity);
        // Two bare pages are enough. isViewFromObject holds because instantiateItem returns the
        // page view itself.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        // -1 is MATCH_PARENT, and the fixed 400px height gives the pager room to lay out its
        // pages.
        root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
        activity.setContentView(root);

        List<String> seen = new ArrayList<>();
        tabs.setDatas(new ArrayList<>(Arrays.asList("chat", "qa")));
        // The callback records position joined to data; position 1 with "qa" gives "1qa".
        tabs.setSimpleViewPager(pager, (data, position) -> seen.add(position + data));
        tabs.addCustomTab("聊天");
        tabs.addCustomTab("问答", R.drawable.base_star);
        // Runs the work posted to the main thread, so tabs and pager have settled before their
        // views are read.
        idleMainLooper();

        View text = tabs.getTabAt(0).getCustomView();
        assertEquals("聊天", ((TextView) text.findViewById(R.id.tab_text)).getText().toString());
        View icon = tabs.getTabAt(1).getCustomView();
        assertEquals("问答", ((TextView) icon.findViewById(R.id.tab_text)).getText().toString());
        assertNotNull(((ImageView) icon.findViewById(R.id.tab_img)).getDrawable());

        ((View) icon.getParent()).performClick();
        idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1qa", seen.get(seen.size() - 1));

        pager.setCurrentItem(0);
        idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("0chat", seen.get(seen.size() - 1));
        // The first 0chat comes from setup, before any click; a repeated entry would mean one
        // selection was reported twice.
        assertEquals("each selection is told once", "[0chat, 1qa, 0chat]", seen.toString());
    }
}
