/*
 * Base for popup windows that inflate a subclass layout, show it full width either at a screen
 * edge or as a drop-down under an anchor, and dim the host Activity window while open. The
 * constructor inflates the layout, resolves the anchor, runs initView(), then builds the
 * PopupWindow and picks a slide animation from the gravity. Every show path lowers the Activity
 * window alpha to 0.8, and the PopupWindow's dismiss callback restores it to 1 before forwarding
 * to the optional OnDismissListener.
 */
package baseframework.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import uni.ujigu.io.uniplugin_module.R;

public abstract class BasePopupWindow {

  public abstract int getContentView();

  public abstract void initView();

  protected Activity activity;
  protected View parent;
  View anchroView;
  PopupWindow pop;
  int gravity;
  OnDismissListener dismissListener;

  public BasePopupWindow(Fragment activity, int gravity) {
    this(activity, null, gravity);
  }

  /**
   * Uses the Fragment's host Activity, so the Fragment must be attached when this runs.
   */
  public BasePopupWindow(Fragment activity, View anchroView, int gravity) {
    this(activity.getActivity(), anchroView, gravity);
  }

  public BasePopupWindow(Activity activity, int gravity) {
    this(activity, null, gravity);
  }

  public BasePopupWindow(Activity activity, View anchroView, int gravity) {
    this.activity = activity;
    this.gravity = gravity;
    parent = LayoutInflater.from(activity).inflate(getContentView(), null);
    // With no anchor given, the Activity's root view is used, which needs the content view already
    // set.
    this.anchroView = anchroView == null ? getRootView() : anchroView;
    // initView() runs before pop is created, so subclasses may use parent there but not pop.
    initView();
    pop = new PopupWindow(
        parent,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    pop.setBackgroundDrawable(new ColorDrawable(0));
    pop.setOutsideTouchable(true);
    pop.setFocusable(true);
    // Gravities other than the listed edges, such as CENTER, get no animation style.
    switch (gravity) {
      case Gravity.TOP:
        pop.setAnimationStyle(R.style.PopAnimationTop);
        break;
      case Gravity.BOTTOM:
        pop.setAnimationStyle(R.style.PopAnimationBottom);
        break;
      case Gravity.LEFT:
      case Gravity.START:
        pop.setAnimationStyle(R.style.PopAnimationLeft);
        break;
      case Gravity.RIGHT:
      case Gravity.END:
        pop.setAnimationStyle(R.style.PopAnimationRight);
        break;
    }
    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        backgroundAlpha(1f);
        if (dismissListener != null) {
          dismissListener.onDismiss();
        }
      }
    });
  }

  public void show() {

    // An open popup is left as it is; the direct showAtLocation and showAsDropDown overloads have
    // no such check.
    if (pop.isShowing()) {
      return;
    }
    // Only the four absolute edges show at a fixed location; START, END and any other value fall
    // through to a drop-down under the anchor, even though START and END were given the side
    // animations.
    switch (gravity) {
      case Gravity.LEFT:
      case Gravity.TOP:
      case Gravity.RIGHT:
      case Gravity.BOTTOM:
        showAtLocation(gravity);
        break;
      default:
        //下拉
        showAsDropDown();
        break;
    }

  }

  public void showAtLocation(int gravity) {
    showAtLocation(anchroView, gravity, 0, 0);
  }

  public void showAtLocation(int gravity, int xoff, int yoff) {
    showAtLocation(anchroView, gravity, xoff, yoff);
  }

  public void showAtLocation(View anchor, int gravity) {
    showAtLocation(anchor, gravity, 0, 0);
  }

  public void showAtLocation(View anchor, int gravity, int xoff, int yoff) {
    pop.showAtLocation(anchor, gravity, xoff, yoff);
    backgroundAlpha(0.8f);
  }

  public void showAsDropDown() {
    showAsDropDown(anchroView, 0, 0);
  }

  public void showAsDropDown(int xoff, int yoff) {
    showAsDropDown(anchroView, xoff, yoff);
  }

  public void showAsDropDown(View anchor) {
    showAsDropDown(anchor, 0, 0);
  }

  public void showAsDropDown(View anchor, int xoff, int yoff) {
    pop.showAsDropDown(anchor, xoff, yoff);
    backgroundAlpha(0.8f);
  }


  public void showAsDropDown(int xoff, int yoff, int gravity) {
    showAsDropDown(anchroView, xoff, yoff, gravity);
  }

  public void showAsDropDown(int gravity) {
    showAsDropDown(anchroView, 0, 0, gravity);
  }

  public void showAsDropDown(View anchor, int gravity) {
    showAsDropDown(anchor, 0, 0, gravity);
  }

  public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
    pop.showAsDropDown(anchor, xoff, yoff, gravity);
    backgroundAlpha(0.8f);
  }

  public void setDismissListener(OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public void hide() {
    if (pop != null && pop.isShowing()) {
      pop.dismiss();
    }
  }

  public View getRootView() {
    return activity.findViewById(android.R.id.content).getRootView();
  }

  /**
   * Changes the alpha of the whole Activity window, so the dim covers everything behind the popup;
   * the soft input mode is also set to adjust-resize on each call.
   */
  private void backgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = bgAlpha; //0.0-1.0
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    activity.getWindow().setAttributes(lp);
  }

  public interface OnDismissListener {
    void onDismiss();
  }

}
