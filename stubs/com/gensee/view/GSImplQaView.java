// Stand-in for the Gensee SDK's live Q&A view: lists the questions and answers the player receives.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GSImplQaView extends TextView {

    public GSImplQaView(Context context) {
        super(context);
    }

    public GSImplQaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
