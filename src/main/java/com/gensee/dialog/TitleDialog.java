/*
 * Builds a general message dialog with an optional title, an optional message and zero, one or two
 * buttons, configured through chainable setters. The constructor calls create() at once, so the
 * setters can run before show(). Each button setter shows its button with a click handler when
 * given text, or hides it for empty text. btnVisibility then recomputes btnLayout, dh and dv from
 * both buttons' current visibility. A click dismisses the dialog when the dismiss flag is true,
 * then hands the listener to the inherited setOnClickListener with index 1 for the right button or
 * 0 for the left.
 */
package com.gensee.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseframework.base.BaseDialog;

import uni.ujigu.io.uniplugin_module.R;

/**
 * 标题信息展示dialog
 */

public class TitleDialog extends BaseDialog {

    TextView titletv, msg, btnNegative, btnPositive;
    LinearLayout btnLayout;
    View dh,dv;

    public TitleDialog(Context context) {
        super(context);
        // Created at once, so the views exist for the setters called before show().
        create();
    }
    public TextView getMsg(){
        return msg;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_title;
    }

    @Override
    public void initView() {
        titletv = findViewById(R.id.title);
        msg = findViewById(R.id.msg);
        btnNegative = findViewById(R.id.btn_negative);
        btnPositive = findViewById(R.id.btn_positive);
        dv = findViewById(R.id.dv);
        dh = findViewById(R.id.dh);
        btnLayout = findViewById(R.id.btn_layout);
    }

    private void btnVisibility() {
        // Both buttons visible: btnLayout, dv and dh are all shown.
        if (btnPositive.getVisibility() == View.VISIBLE && btnNegative.getVisibility() == View.VISIBLE) {
            btnLayout.setVisibility(View.VISIBLE);
            dv.setVisibility(View.VISIBLE);
            dh.setVisibility(View.VISIBLE);

        } else if ((btnPositive.getVisibility() == View.GONE && btnNegative.getVisibility() == View.VISIBLE)
                || (btnPositive.getVisibility() == View.VISIBLE && btnNegative.getVisibility() == View.GONE)) {
            btnLayout.setVisibility(View.VISIBLE);
            dh.setVisibility(View.VISIBLE);
            dv.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.GONE);
            dh.setVisibility(View.GONE);
        }
    }

    public TitleDialog setMessage(String msgStr) {
        // Empty or null text hides the message view rather than showing a blank one.
        if (TextUtils.isEmpty(msgStr)) {
            getMsg().setVisibility(View.GONE);
            return this;
        }
        getMsg().setVisibility(View.VISIBLE);
        getMsg().setText(msgStr);
        return this;
    }


    public TitleDialog setPositiveButton(String text) {
        // The shorter overloads always dismiss on click; use the three-argument form with false to
        // keep the dialog open while the listener runs.
        return setPositiveButton(true, text, null);
    }

    public TitleDialog setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        return setPositiveButton(true, text, listener);
    }

    /**
     * 设置右按钮显示
     *
     * @param positiveDismiss 是否默认关闭dialog,，false取消关闭间接调用
     * @param text            右按钮显示文本
     * @param listener        右按钮点击事件
     */
    public TitleDialog setPositiveButton(final boolean positiveDismiss, String text, final DialogInterface.OnClickListener listener) {
        // Empty text hides the button but leaves any earlier click handler attached to it.
        if (!TextUtils.isEmpty(text)) {
            btnPositive.setText(text);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal happens before the listener is handed on, so the listener runs
                    // after the dialog is closed.
                    if (positiveDismiss) {
                        dismiss();
                    }
                    setOnClickListener(listener, 1);
                }
            });
            btnPositive.setVisibility(View.VISIBLE);
        } else {
            btnPositive.setVisibility(View.GONE);
        }
        btnVisibility();
        return this;
    }


    public TitleDialog setNegativeButton(String text) {
        return setNegativeButton(true, text, null);
    }

    public TitleDialog setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        return setNegativeButton(true, text, listener);
    }

    /**
     * 设置左按钮显示
     *
     * @param negativeDismiss 是否默认关闭dialog,，false取消关闭间接调用
     * @param text            左按钮显示文本
     * @param listener        左按钮点击事件
     */
    public TitleDialog setNegativeButton(final boolean negativeDismiss, String text, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btnNegative.setText(text);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeDismiss) {
                        dismiss();
                    }
                    setOnClickListener(listener, 0);
                }
            });
            btnNegative.setVisibility(View.VISIBLE);
        } else
            btnNegative.setVisibility(View.GONE);
        btnVisibility();
        return this;
    }

    public TitleDialog setTitle(String titleStr) {
        if (TextUtils.isEmpty(titleStr)) {
            titletv.setVisibility(View.GONE);
            return this;
        }
        titletv.setVisibility(View.VISIBLE);
        titletv.setText(titleStr);
        return this;
    }

    public TitleDialog setTitleColor(int titleColor) {
        // 0 is treated as "no color", so fully transparent 0x00000000 cannot be set here.
        // setMsgColor follows the same rule.
        if (titleColor != 0) {
            titletv.setTextColor(titleColor);
        }
        return this;
    }

    public TitleDialog setMsgColor(int msgcol) {
        if (msgcol != 0) {
            getMsg().setTextColor(msgcol);
        }
        return this;
    }

    /**
     * Unlike the title and message setters, this one applies 0 as well, which makes the text fully
     * transparent. setPositiveTextColor works the same way.
     */
    public TitleDialog setNegativeTextColor(int negativeCol) {
        //左按钮颜色
        btnNegative.setTextColor(negativeCol);
        return this;
    }

    public TitleDialog setPositiveTextColor(int positiveCol) {
        //右按钮颜色
        btnPositive.setTextColor(positiveCol);
        return this;
    }
}
