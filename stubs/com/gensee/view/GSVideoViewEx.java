// Stand-in for the Gensee SDK's video renderer: a plain View (no picture is decoded here).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.media.IVideoIndication;

public class GSVideoViewEx extends View {

    public GSVideoViewEx(Context context) {
        super(context);
    }

    public GSVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(IVideoIndication.RenderMode mode) {
    }

    /** Clears the last picture. */
    public void renderDefault() {
        invalidate();
    }
}
