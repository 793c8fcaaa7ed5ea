/*
 * A FrameLayout in which children registered through addViews can be dragged with a
 * ViewDragHelper, kept inside the layout's bounds, and on release slid to the nearer side edge at
 * the same height. The layout feeds its intercept and touch events into the helper, computeScroll
 * drives the settle animation, and the drag callbacks record the position in mLeft and mTop. When
 * the helper goes idle, that position is written into the child's margins with no gravity, so
 * later layout passes keep the child where it settled.
 */
package baseframework.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;

/**
 * describe: 可拖拽的View布局
 */
public class DragView extends FrameLayout {
    private ViewDragHelper mViewDragHelper;
    /**
     * Last position of the captured child. It is updated on capture, on every clamp and by the
     * snap in onViewReleased, and serves as both the settle target and the margins written when
     * idle.
     */
    private int mTop;
    private int mLeft;
    /**
     * Only views in this list can be captured; other children ignore drags.
     */
    private ArrayList<View> views;

    public DragView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        views = new ArrayList<>();
        mViewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View view, int pointerId) {
                return views.contains(view);
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                mLeft = capturedChild.getLeft();
                mTop = capturedChild.getTop();
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Keeps the top edge between 0 and the layout height minus the child height.
                if (top > getMeasuredHeight() - child.getMeasuredHeight()) {
                    top = getMeasuredHeight() - child.getMeasuredHeight();
                } else if (top < 0) {
                    top = 0;
                }
                mTop = top;
                return top;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Keeps the left edge between 0 and the layout width minus the child width.
                if (left > getMeasuredWidth() - child.getMeasuredWidth()) {
                    left = getMeasuredWidth() - child.getMeasuredWidth();
                } else if (left < 0) {
                    left = 0;
                }
                mLeft = left;
                return left;
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                switch (state) {
                    case ViewDragHelper.STATE_DRAGGING:
                        break;
                    case ViewDragHelper.STATE_IDLE:
                        // Idle follows the end of the settle animation. Copying mLeft and mTop
                        // into the margins and clearing gravity stops the child from returning to
                        // its gravity position on the next layout.
                        View capturedView = mViewDragHelper.getCapturedView();
                        if (capturedView != null) {
                            LayoutParams lp = (LayoutParams) capturedView.getLayoutParams();
                            lp.gravity = Gravity.NO_GRAVITY;
                            lp.leftMargin = mLeft;
                            lp.topMargin = mTop;
                            capturedView.setLayoutParams(lp);
                        }
                        break;
                }
            }


            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Snaps to the nearer side by comparing with half the free width; for example, a
                // 1000-wide layout and a 200-wide child give a midpoint of 400, so left 350 goes
                // to 0 and left 450 goes to 800.
                if (mLeft < (getMeasuredWidth() - releasedChild.getMeasuredWidth()) / (float) 2) {
                    mLeft = 0;
                } else {
                    mLeft = getMeasuredWidth() - releasedChild.getMeasuredWidth();
                }

                // Starts the settle animation; computeScroll advances it each frame.
                mViewDragHelper.settleCapturedViewAt(mLeft, mTop);
                invalidate();
                super.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A child as wide or as tall as the layout gets a range of 0, and the helper does
                // not drag it on that axis.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }


        });
    }

    public void addViews(View view) {
        // Consuming every touch on the child stops its own click or touch handling from running.
        // The view is only registered for dragging here; it is not added as a child.
        view.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        views.add(view);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper decide; it takes over the gesture once a drag on a registered child
        // passes the touch slop.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one step and requests another frame until it finishes.
        if (mViewDragHelper != null && mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }


}
