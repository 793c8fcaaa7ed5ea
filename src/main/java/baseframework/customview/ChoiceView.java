/*
 * A square FrameLayout holding one centered text child built from styled attributes. The
 * constructor reads the text, color and size attributes and adds an AppCompatTextView as child 0.
 * The setters later find that child by index. onMeasure enlarges the shorter side so the view is
 * square.
 */
package baseframework.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import uni.ujigu.io.uniplugin_module.R;

/**
 * describe: 居中显示文字的正方形控件
 */
public class ChoiceView extends FrameLayout {
    public ChoiceView(Context context) {
        this(context, null);
    }

    public ChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChoiceView);
        String textconent = typedArray.getString(R.styleable.ChoiceView_textContent);
        // Without attributes the text is grey at size 24, and setTextSize reads that number as
        // scaled pixels.
        int textcolor = typedArray.getColor(R.styleable.ChoiceView_textColor, context.getResources().getColor(R.color.grey));
        int textsize = typedArray.getInteger(R.styleable.ChoiceView_textSize, 24);
        typedArray.recycle();

        AppCompatTextView textView = new AppCompatTextView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textcolor);
        textView.setTextSize(textsize);
        // A missing textContent attribute leaves the child with no text.
        textView.setText(textconent);
        addView(textView);
    }

    /**
     * The text setters act only while child 0 is the AppCompatTextView built in the constructor;
     * otherwise they do nothing.
     */
    public void setText(String text) {
        View view = getChildAt(0);
        if (view instanceof AppCompatTextView){
            AppCompatTextView textView = (AppCompatTextView) view;
            textView.setText(text);
        }
    }

    public void setText(int resId){
        View view = getChildAt(0);
        if (view instanceof AppCompatTextView){
            AppCompatTextView textView = (AppCompatTextView) view;
            textView.setText(resId);
        }
    }

    public void setTextColor(int color){
        View view = getChildAt(0);
        if (view instanceof AppCompatTextView){
            AppCompatTextView textView = (AppCompatTextView) view;
            textView.setTextColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured against the original specs first; the larger measured side then
        // becomes both sides, so 120 by 80 becomes 120 by 120.
        int max = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(max, max);
    }

}
