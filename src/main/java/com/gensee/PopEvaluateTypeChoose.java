/*
 * Shows a bottom popup with four fixed course-rating questions, each drawn with a row of star
 * views. Tapping a star writes that question's level into its EvaluateInfo and rebinds the whole
 * list, which redraws the selection. Confirm hides the popup and hands the full list, with its
 * edited levels, to the listener. Cancel hides it and calls dismiss. The question list is built in
 * initView, and the adapter is shared with ViewHolder through notifyDataSetChanged.
 */
package com.gensee;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import baseframework.base.BasePopupWindow;
import baseframework.recycle.BaseNormalAdapter;
import baseframework.recycle.BaseRecyclerView;
import baseframework.recycle.BaseViewHolder;

import java.util.ArrayList;

import uni.ujigu.io.uniplugin_module.R;

public class PopEvaluateTypeChoose extends BasePopupWindow {
    BaseRecyclerView recycler;
    private BaseNormalAdapter<EvaluateInfo> adapter;
    TextView cancel;
    TextView determine;
    OnPopClickListener listener;

    /**
     * Gravity.BOTTOM anchors the popup at the bottom of the screen. The listener may be null;
     * every click handler checks it before calling.
     */
    public PopEvaluateTypeChoose(Activity activity, OnPopClickListener listener) {
        super(activity, Gravity.BOTTOM);
        this.listener = listener;
    }

    @Override
    public void initView() {
        recycler = parent.findViewById(R.id.recycler);
        cancel = parent.findViewById(R.id.cancel);
        determine = parent.findViewById(R.id.determine);
        // Both buttons hide the popup before notifying the listener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    // The position is always 0. The list is the adapter's own data, whose levels
                    // the star clicks change in place.
                    listener.onItemClick(0, adapter.getData());
                }
            }
        });
        ArrayList<EvaluateInfo> data = new ArrayList<>();
        EvaluateInfo evaluateInfo1 = new EvaluateInfo();
        evaluateInfo1.title = "1.课程内容设置是否结构清晰、前后连贯呼应？";
        data.add(evaluateInfo1);

        EvaluateInfo evaluateInfo2 = new EvaluateInfo();
        evaluateInfo2.title = "2.课程形式是否图文并茂，舒适恰当？";
        data.add(evaluateInfo2);

        EvaluateInfo evaluateInfo3 = new EvaluateInfo();
        evaluateInfo3.title = "3.老师的课程教授是否热情、清晰、明确、易懂？";
        data.add(evaluateInfo3);

        EvaluateInfo evaluateInfo4 = new EvaluateInfo();
        evaluateInfo4.title = "4.通过本次课程的学习你是否能够理解知识点并且解答问题？";
        data.add(evaluateInfo4);


        // Each row inflates item_evaluate_type_choose and is bound by the inner ViewHolder.
        adapter = new BaseNormalAdapter<EvaluateInfo>(activity, data) {
            @Override
            public RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View inflate) {
                return new ViewHolder(context, inflate);
            }

            @Override
            public int getCustomView(int viewType) {
                return R.layout.item_evaluate_type_choose;
            }
        };
        recycler.setAdapter(adapter);
    }

    /**
     * Rebinds every row. Star clicks call this so their new selection shows.
     */
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<EvaluateInfo> {
        TextView title;
        LinearLayout starts;

        public ViewHolder(Context context, View view) {
            super(context, view);
            title = itemView.findViewById(R.id.title);
            starts = itemView.findViewById(R.id.starts);

        }

        @Override
        public void setContent(EvaluateInfo data, int position) {
            title.setText(data.title);
            // A level above the number of stars is reset to 5. Example: with five stars, level 7
            // becomes 5 and all stars are selected.
            if (data.level > starts.getChildCount()) {
                data.level = 5;
            }
            for (int i = 0; i < starts.getChildCount(); i++) {
                View childAt = starts.getChildAt(i);
                // A star is selected when its index is below the level. Level 3 selects indices 0,
                // 1 and 2; level 0 or less selects none.
                if (i > data.level - 1) {
                    childAt.setSelected(false);
                } else
                    childAt.setSelected(true);
                childAt.setTag(i + 1);//星级从1开始
                // Every bind sets a new listener on each star, replacing the old one. The tag
                // holds the 1-based level, so tapping the fourth star sets level 4.
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int level = (int) v.getTag();
                        data.level = level;
                        PopEvaluateTypeChoose.this.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.pop_evaluate_type_choose;
    }

    /**
     * dismiss reports a cancel. onItemClick delivers the rated list on confirm.
     */
    public interface OnPopClickListener {
        void dismiss();

        void onItemClick(int postion, ArrayList<EvaluateInfo> data);

        void show();
    }

}
