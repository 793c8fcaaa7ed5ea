/*
 * TabLayout that adds tabs with custom views inflated from a text layout or a text-and-icon
 * layout, optionally links selection to a ViewPager, and reports each selection together with the
 * item at the same index in an attached data list. The default tab layouts come from XML
 * attributes read once in the constructor. Page changes select the matching tab, and tab
 * selections call the OnSimpleListener and move the pager, so both directions pass through one
 * OnTabSelectedListener. That listener and the page listener are each installed only once, by
 * whichever setter runs first.
 */
package baseframework.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import uni.ujigu.io.uniplugin_module.R;

public class BaseTabLayout<T> extends TabLayout {

    ArrayList<T> datas;

    int tabImgLayout;
    int tabLayout;

    public BaseTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.tabStyle);
    }

    public BaseTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTabLayout);
        // Without tab_layout or tab_img_layout in XML, base_tab_text and base_tab_text_icon are
        // used; a custom layout must contain views with ids tab_text and, for the icon layout,
        // tab_img, because getTvView and getImgView look them up by those ids.
        tabLayout = typedArray.getResourceId(R.styleable.BaseTabLayout_tab_layout, R.layout.base_tab_text);
        tabImgLayout = typedArray.getResourceId(R.styleable.BaseTabLayout_tab_img_layout, R.layout.base_tab_text_icon);
        typedArray.recycle();


    }

    public void addCustomTab(String name, int drawable) {
        this.addCustomTab(getImgView(name, drawable));
    }

    public void addCustomTab(String name, int drawable, boolean select) {
        this.addCustomTab(getImgView(name, drawable), select);
    }

    public void addCustomTab(int rootResource, int idText, int idImg, String name, int drawable) {
        this.addCustomTab(getImgView(rootResource, idText, idImg, name, drawable));
    }


    public void addCustomTab(int rootResource, int idText, int idImg, String name, int drawable, boolean select) {
        this.addCustomTab(getImgView(rootResource, idText, idImg, name, drawable), select);
    }

    public void addCustomTab(String name) {
        this.addCustomTab(getTvView(name));
    }

    public void addCustomTab(String name, boolean select) {
        this.addCustomTab(getTvView(name), select);
    }

    public void addCustomTab(int rootResource, int idText, String name) {
        this.addCustomTab(getTvView(rootResource, idText, name));
    }

    public void addCustomTab(int rootResource, int idText, String name, boolean select) {
        this.addCustomTab(getTvView(rootResource, idText, name), select);
    }

    public void addCustomTab(View view) {
        this.addTab(this.newTab().setCustomView(view));
    }

    /**
     * With select false the tab is added unselected; the one-argument overload leaves this to
     * TabLayout, which selects the first tab added.
     */
    public void addCustomTab(View view, boolean select) {
        this.addTab(this.newTab().setCustomView(view), select);
    }

    OnTabSelectedListener onTabSelectedListener;

    ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener;

    public void setSimpleViewPager(ViewPager viewPager, OnSimpleListener<T> listener) {
        // Both guards check fields, not arguments: a second call with another pager or listener
        // changes nothing, and if setOnSimpleListener ran first, its tab listener is kept, so
        // selecting a tab will not move the pager.
        if (simpleOnPageChangeListener == null) {
            //设置viewPager改变事件
            viewPager.addOnPageChangeListener(simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Selecting the tab fires the tab listener, which tells the listener once.
                    getTabAt(position).select();
                }
            });
        }
        if (onTabSelectedListener == null) {
            //设置导航改变事件
            addOnTabSelectedListener(onTabSelectedListener = new BaseTabLayout.OnTabSelectedListener() {

                @Override
                public void onTabSelected(Tab tab) {
                    // The tab position doubles as the index into datas and as the pager page, so
                    // tabs, data and pages must be added in the same order.
                    int i = tab.getPosition();
                    if (listener != null) {
                        listener.onTabSelected(getData(i), i);
                    }
                    // Moving the pager fires onPageSelected, whose select() hits the tab that is
                    // already current; TabLayout reports that as a reselection, which is ignored
                    // here, so the two listeners do not loop.
                    viewPager.setCurrentItem(i);
                }

                @Override
                public void onTabUnselected(Tab tab) {

                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            });
        }
    }

    /**
     * Installs the same tab callback as setSimpleViewPager without a pager; it shares the
     * onTabSelectedListener field, so only one of the two methods installs a tab listener.
     */
    public void setOnSimpleListener(OnSimpleListener<T> listener) {
        if (onTabSelectedListener == null) {
            //设置导航改变事件
            addOnTabSelectedListener(onTabSelectedListener = new BaseTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(Tab tab) {
                    int i = tab.getPosition();
                    if (listener != null) {
                        listener.onTabSelected(getData(i), i);
                    }

                }

                @Override
                public void onTabUnselected(Tab tab) {

                }

                @Override
                public void onTabReselected(Tab tab) {
                }
            });
        }
    }

    public void setSimpleViewPager(ViewPager viewPager) {
        this.setSimpleViewPager(viewPager, null);
    }

    /**
     * The list is stored, not copied, so later changes to it show up in getData.
     */
    public void setDatas(ArrayList<T> datas) {
        this.datas = datas;
    }

    T getData(int position) {
        // Out-of-range lookups give null instead of throwing: with three items, position 3 returns
        // null, and any position returns null when the list is null or empty.
        if (datas == null || datas.size() == 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    public ArrayList<T> getData() {
        return datas;
    }

    View getTvView(String string) {
        View tabheadertv = LayoutInflater.from(getContext()).inflate(tabLayout, null);
        TextView tvName = tabheadertv.findViewById(R.id.tab_text);
        tvName.setText(string);
        return tabheadertv;
    }

    View getTvView(int rootResource, int idText, String string) {
        View tabheadertv = LayoutInflater.from(getContext()).inflate(rootResource, null);
        TextView tvName = tabheadertv.findViewById(idText);
        tvName.setText(string);
        return tabheadertv;
    }

    View getImgView(String name, int drawable) {
        View tabheadertv = LayoutInflater.from(getContext()).inflate(tabImgLayout, null);
        TextView tvName = tabheadertv.findViewById(R.id.tab_text);
        tvName.setText(name);
        ImageView imageView = tabheadertv.findViewById(R.id.tab_img);
        imageView.setImageResource(drawable);
        return tabheadertv;
    }

    View getImgView(int rootResource, int idText, int idImg, String name, int drawable) {
        View tabheadertv = LayoutInflater.from(getContext()).inflate(rootResource, null);
        TextView tvName = tabheadertv.findViewById(idText);
        tvName.setText(name);
        ImageView imageView = tabheadertv.findViewById(idImg);
        imageView.setImageResource(drawable);
        return tabheadertv;
    }

    public interface OnSimpleListener<E> {
        void onTabSelected(E e, int position);
    }
}
