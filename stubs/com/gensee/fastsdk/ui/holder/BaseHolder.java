// Stand-in for the Gensee fast SDK's view holder base: keeps the root view and sets it up from a config.
package com.gensee.fastsdk.ui.holder;

import android.view.View;

public abstract class BaseHolder implements View.OnClickListener {
    protected View rootView;

    public BaseHolder(View rootView, Object config) {
        this.rootView = rootView;
        initComp(config);
        initData(config);
    }

    protected abstract void initComp(Object config);

    protected abstract void initData(Object config);
}
