// Stand-in for the Gensee SDK's document renderer: a plain View that reports a tap as a single click.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;

public class GSDocViewGx extends View implements IGSDocView {

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages are drawn to fill the view; this stand-in draws no pages. */
    public void showFillView() {
    }

    public void setOnDocViewClickedListener(final OnDocViewEventListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSingleClicked(GSDocViewGx.this);
            }
        });
    }

    public void closeDoc() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
