// Stand-in for the Gensee SDK: taps and swipes on a document view.
package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

public interface OnDocViewEventListener {
    boolean onSingleClicked(IGSDocView docView);

    boolean onEndHDirection(IGSDocView docView, int orientation, int docIndex);

    boolean onDoubleClicked(IGSDocView docView);
}
