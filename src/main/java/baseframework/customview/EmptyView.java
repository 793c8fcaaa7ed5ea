/*
 * Overlays one of three state views on its own content: a loading view, an empty-data view with an
 * image and caption, and a retry view whose button reports to a listener. initAttrs builds all
 * three once from styled attributes, adds them as centered children and hides them. Each show
 * method first hides all three through hideNoData and then shows its own, so at most one is
 * visible. showLoadData also tells the listener to start loading, and the retry button calls
 * onRetry, leaving the caller to switch state again.
 */
package baseframework.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uni.ujigu.io.uniplugin_module.R;

/**
 * Overview:系统内嵌提示逻辑控件
 * 包括：加载中，无数据，有数据，请求失败.
 */
public class EmptyView extends RelativeLayout implements IViewState {

    //图片资源
    private int emptySrc;
    /**
     * Image for the retry view; both images fall back to the same drawable when their attributes
     * are absent.
     */
    private int emptyRetrySrc;

    //加载中视图，
    private View progressView;

    //无数据视图
    private LinearLayout emptyView;

    //失败重试视图
    private View retryView;

    //提示文字相关
    private CharSequence tipText;//默认为暂无数据
    private CharSequence progressText;//加载中
    private CharSequence retryText;//加载失败，点击重试

    /**
     * Optional; every call on it is null-checked, so it can be set at any time after construction.
     */
    private OnEmptyListener emptyListener;
    /**
     * Gap between the empty-view image and its caption, in pixels; 30 when the attribute is
     * absent.
     */
    private float textMarginTop=30;
    private int defaultColor=0xff989898;
    private int color;
    /**
     * Caption size in raw pixels, applied with COMPLEX_UNIT_PX; 25 when the attribute is absent.
     */
    private float textSize;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Every field must be read before the builders below run, because each builder takes its
        // texts, color and images from them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EmptyView);
        emptyRetrySrc = typedArray.getResourceId(R.styleable.EmptyView_empty_retry_src, R.drawable.base_empty_nodata);
        emptySrc = typedArray.getResourceId(R.styleable.EmptyView_empty_src, R.drawable.base_empty_nodata);
        textMarginTop = typedArray.getDimension(R.styleable.EmptyView_textMarginTop, 30);
        tipText = typedArray.getString(R.styleable.EmptyView_text);
        progressText = typedArray.getString(R.styleable.EmptyView_progressText);
        retryText = typedArray.getString(R.styleable.EmptyView_retryText);
        color = typedArray.getColor(R.styleable.EmptyView_text_color, defaultColor);
        textSize = typedArray.getDimension(R.styleable.EmptyView_text_size, 25);
        typedArray.recycle();

        setFocusable(false);
        setFocusableInTouchMode(false);

        // Children are added in this order, so retry draws above progress, which draws above
        // empty, though only one is shown at a time.
        setEmptyView();
        setProgressView();
        setRetryView();
    }

    @Override
    public void showLoadData() {
        // Hiding first clears whichever state was showing.
        hideNoData();
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }
        //请求数据加载
        if (emptyListener != null) {
            // Called on every showLoadData, so a caller that shows loading from onRetry gets
            // onLoading next.
            emptyListener.onLoading();
        }

    }

    @Override
    public void showNoData() {
        hideNoData();
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void showRetryData() {
        hideNoData();
        if (retryView != null) {
            retryView.setVisibility(VISIBLE);
        }
    }


    @Override
    public void hideNoData() {

        // With all three overlays gone, only the regular content of this layout remains visible.
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
        if (retryView != null) {
            retryView.setVisibility(GONE);
        }

    }

    /**
     * 设置空视图
     */
    private void setEmptyView() {
        Context context = getContext();
        emptyView = new LinearLayout(context);
        emptyView.setBackgroundColor(0x00000000);
        LayoutParams lparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lparams.addRule(CENTER_IN_PARENT);
        // Padding is in raw pixels.
        emptyView.setPadding(40, 40, 40, 40);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setLayoutParams(lparams);
        emptyView.setVisibility(GONE);
        //添加Image视图
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(emptySrc);
        emptyView.addView(imageView);
        //设置DescText
        TextView descView = new TextView(context);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        descParams.topMargin = (int) textMarginTop;
        descParams.gravity = Gravity.CENTER;
        descView.setLayoutParams(descParams);
        // An empty or missing attribute falls back to the built-in caption; the loading and retry
        // texts follow the same rule.
        descView.setText(TextUtils.isEmpty(tipText) ? "暂无数据" : tipText);
        descView.setTextColor(color);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        emptyView.addView(descView);
        emptyView.setVisibility(GONE);
        addView(emptyView);
    }

    /**
     * 设置加载中视图
     */
    private void setProgressView() {
        Context context = getContext();
        // The inflated layouts must contain a tv_tip view, and the retry layout must also contain
        // img and retry views, for the lookups below to find them.
        progressView = View.inflate(context, R.layout.base_empty_progress, null);
        progressView.setBackgroundColor(0x00000000);
        TextView tvTip = progressView.findViewById(R.id.tv_tip);
        tvTip.setText(TextUtils.isEmpty(progressText) ? "加载中" : progressText);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(CENTER_IN_PARENT);
        progressView.setLayoutParams(rlParams);
        progressView.setVisibility(GONE);
        addView(progressView);
    }

    /**
     * 设置重试视图
     */
    private void setRetryView() {
        Context context = getContext();
        retryView = View.inflate(context, R.layout.base_empty_retry, null);
        retryView.setBackgroundColor(0x00000000);
        TextView tvTip = retryView.findViewById(R.id.tv_tip);
        tvTip.setText(TextUtils.isEmpty(retryText) ? "点击重试" : retryText);
        ImageView imageView = retryView.findViewById(R.id.img);
        imageView.setImageResource(emptyRetrySrc);
        // The retry view only reports the tap; switching to the loading state is left to the
        // listener.
        retryView.findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyListener != null) {
                    emptyListener.onRetry();
                }
            }
        });
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(CENTER_IN_PARENT);
        retryView.setLayoutParams(rlParams);
        retryView.setVisibility(GONE);
        addView(retryView);
    }

    public void setTextTip(String tip){
        // Relies on the caption being child 1 of the empty view, after the image at child 0, as
        // setEmptyView adds them.
        TextView tvTip = (TextView) emptyView.getChildAt(1);
        tvTip.setText(tip);
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface OnEmptyListener {
        void onLoading();

        void onRetry();
    }

}
