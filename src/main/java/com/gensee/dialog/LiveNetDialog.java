/*
 * Lists PingEntity rows in a recycler, lets the user pick one IDC and switches the player to it on
 * submit. The field idcId is the selection shared by the dialog and its rows. setIdcId() seeds it
 * from the player, a row tap overwrites it and redraws the list, and each row marks its image
 * selected when its id matches. Submit passes idcId to player.setIdcId and dismisses; close
 * dismisses without switching. setNewDatas uses the adapter that initView creates, so it must
 * follow initView.
 */
package com.gensee.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import baseframework.base.BaseDialog;
import baseframework.recycle.BaseNormalAdapter;
import baseframework.recycle.BaseRecyclerView;
import baseframework.recycle.BaseViewHolder;

import com.gensee.entity.PingEntity;
import com.gensee.player.Player;
import com.gensee.taskret.AbsTaskRet;

import java.util.List;

import uni.ujigu.io.uniplugin_module.R;

public class LiveNetDialog extends BaseDialog implements View.OnClickListener {
    Activity activity;
    BaseRecyclerView recyclerView;
    ImageView close;
    TextView submit;
    private String idcId;
    private Player player;
    private BaseNormalAdapter<PingEntity> normalAdapter;

    public LiveNetDialog(Activity context, Player player) {
        super(context);
        activity = context;
        this.player = player;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_live_net;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler);
        close = findViewById(R.id.close);
        submit = findViewById(R.id.submit);
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
        normalAdapter = new BaseNormalAdapter<PingEntity>(context) {
            @Override
            public RecyclerView.ViewHolder getCustomHolder(Context context, ViewGroup parent, int viewType, View view) {
                return new ViewHolder(context, view);
            }

            @Override
            public int getCustomView(int viewType) {
                return R.layout.dialog_item_live_net;
            }
        };
        recyclerView.setAdapter(normalAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            dismiss();
        } else if (view.getId() == R.id.submit) {
            // With no player the dialog just closes. The task callback ignores its result, so the
            // outcome of the switch is not reported here.
            if (player != null) {
                // 切换idc
                player.setIdcId(idcId, new AbsTaskRet() {
                    @Override
                    public void onTaskRet(Object o, String s) {

                    }
                });
            }
            dismiss();

        }
    }

    public void setNewDatas(List<PingEntity> list) {
        normalAdapter.setNewDatas(list);
    }

    /**
     * Call this before the list is shown so the current IDC is pre-selected. If the player reports
     * none, the earlier idcId is kept.
     */
    public void setIdcId() {
        if (player != null && player.getCurIdc() != null)
            idcId = player.getCurIdc();
    }

    class ViewHolder extends BaseViewHolder<PingEntity> {
        ImageView img;
        TextView title;
        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void setContent(PingEntity data, int pos) {
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            title.setText(data.getDescription());
            // Rows whose id equals idcId are highlighted; with an empty idcId, no row is.
            if (!TextUtils.isEmpty(idcId) && idcId.equals(data.getIdcId()))
                img.setSelected(true);
            else img.setSelected(false);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap only changes the selection, and nothing reaches the player until
                    // submit. notifyDataSetChanged rebinds every row, so the previous highlight
                    // clears.
                    idcId = data.getIdcId();
                    normalAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
