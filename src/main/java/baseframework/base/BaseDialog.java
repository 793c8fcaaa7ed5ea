/*
 * Base for dialogs whose layout is inflated from the subclass's getContentView() in the
 * constructor and attached in onCreate, after which the window is sized to a fraction of the
 * screen width and initView() runs. show() and dismiss() skip work when the owning Activity is
 * finishing or destroyed, and they print rather than throw exceptions from the framework calls.
 * One internal dismiss callback forwards to an optional OnBaseDismissListener.
 */
package baseframework.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import uni.ujigu.io.uniplugin_module.R;

public abstract class BaseDialog extends Dialog {

    protected Context context;

    //输出布局
    public View parent;


    public BaseDialog(@NonNull Context context) {
        this(context, R.style.DialogStyle);
    }

    public BaseDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
        // getContentView() runs from the constructor, before subclass field initializers, so it
        // must return a layout id without relying on subclass fields.
        parent = LayoutInflater.from(context).inflate(getContentView(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(parent);
        buildSize(8);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        // initView() runs last, so views looked up in parent are already attached to the dialog
        // window.
        initView();
    }

    /**
     * @param i 设置dialog宽度为屏幕宽度的 i/10
     */
    protected void buildSize(int i) {


        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is widthPixels divided by 10/i: on a 1080-pixel screen with i = 8 this is 1080 /
        // 1.25 = 864, while i = 0 divides by infinity and gives 0.
        lp.width = (int) (widthPixels / (10D / i));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.BaseDialogAnim);
        window.setAttributes(lp);
    }

    public abstract int getContentView();

    public abstract void initView();


    @Override
    public void show() {
        if (context != null && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // A dialog already on screen is closed first, so show() reopens it instead of leaving it
        // as it is.
        if (isShowing()) {
            dismiss();
        }
        try {

            super.show();
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void dismiss() {
        // Dismissing is skipped for a destroyed Activity, whose windows are already gone; a
        // finishing one still dismisses.
        if (context != null && context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        try {
            super.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so calls can be chained; the listener is read only when the dialog is
     * dismissed, so it may be set before or after show().
     */
    public BaseDialog setDismissListener(OnBaseDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    private OnBaseDismissListener dismissListener;

    public interface OnBaseDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Calls the listener at once with this dialog and the given button id; nothing is registered
     * for later clicks.
     */
    protected void setOnClickListener(DialogInterface.OnClickListener listener, int which) {
        if (listener != null) {
            listener.onClick(this, which);
        }
    }

    /**
     * 是否可以点击dialog外取消
     *
     * @param flag true可以取消 反之是false
     */
    public BaseDialog setCancelableOutside(boolean flag) {

        setCanceledOnTouchOutside(flag);
        return this;

    }
}
