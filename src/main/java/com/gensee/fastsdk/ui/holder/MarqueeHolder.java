/*
 * Applies a GSFastConfig marquee setting to a MarqueeView root view. When the configured content
 * is non-empty, initComp shows the view and passes on its speed, color, size and text, and setting
 * the text starts the scroll. layout gives the view new bounds and restarts the scroll so that the
 * new width is used.
 */
package com.gensee.fastsdk.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.fastsdk.core.GSFastConfig;
import com.gensee.fastsdk.entity.Marquee;
import com.gensee.fastsdk.ui.view.MarqueeView;

public class MarqueeHolder extends BaseHolder {
    public MarqueeHolder(View rootView, Object config) {
        super(rootView, config);
    }

    @Override
    protected void initComp(Object config) {
        if (config != null) {
            GSFastConfig fastConfig = (GSFastConfig) config;
            if (fastConfig.getMarquee() != null) {
                Marquee marquee = fastConfig.getMarquee();
                // With null or empty content nothing is set, so the view keeps whatever visibility
                // it already had.
                if (!TextUtils.isEmpty(marquee.content)) {
                    rootView.setVisibility(View.VISIBLE);
                    ((MarqueeView) rootView).setSpeed(marquee.speed.getValue());
                    ((MarqueeView) rootView).setTextColor(marquee.textColor);
                    ((MarqueeView) rootView).setTextSize(marquee.textSize);
                    ((MarqueeView) rootView).setText(marquee.content);
                }
            }
        }
    }

    @Override
    protected void initData(Object config) {

    }

    /**
     * The scroll distance and duration come from the measured width, so a new size takes effect
     * only through restartAnim.
     */
    public void layout(RelativeLayout.LayoutParams params){
        rootView.setLayoutParams(params);
        ((MarqueeView) rootView).restartAnim();
    }

    @Override
    public void onClick(View v) {

    }
}
