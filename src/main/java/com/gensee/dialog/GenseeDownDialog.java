/*
 * Shows a dialog with start and end texts, a previous button and a cancel button. Back presses and
 * outside taps are turned off, so only the two buttons close it. Each button dismisses the dialog
 * first and then calls its own listener. The chainable setters write to views that initView binds,
 * so they work only after initView has run.
 */
package com.gensee.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import baseframework.base.BaseDialog;

import uni.ujigu.io.uniplugin_module.R;

public class GenseeDownDialog extends BaseDialog {
   Activity activity;
    TextView start;
    TextView end;
    TextView previous;
    ImageView iv_cancel;
    OnPreviousListener listener;
    OnCancelListener onCancelListener;
    public GenseeDownDialog(Context context, OnPreviousListener listener, OnCancelListener onCancelListener) {
        super(context);
        // The cast needs an Activity; any other Context throws ClassCastException here.
        this.activity= (Activity) context;
        this.listener=listener;
        this.onCancelListener=onCancelListener;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_gensee_down;
    }
    public GenseeDownDialog setStartStr(String start){
        this.start.setText(start);
        return this;
    }

    public GenseeDownDialog setEndStr(String end){
        this.end.setText(end);
        return this;
    }
    @Override
    public void initView() {
        start=findViewById(R.id.start);
        end=findViewById(R.id.end);
        previous=findViewById(R.id.previous);
        iv_cancel=findViewById(R.id.iv_cancel);
        setCancelableOutside(false);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Neither listener is null-checked, so the constructor must receive both.
                listener.previous();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onCancelListener.cancel();
            }
        });
    }
    public interface OnPreviousListener {
        void previous();
    }
    public interface  OnCancelListener{
        void cancel();
    }
}
