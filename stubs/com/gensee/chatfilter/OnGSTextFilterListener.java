// Stand-in for the Gensee SDK's callback of a filtered chat text.
package com.gensee.chatfilter;

public interface OnGSTextFilterListener {
    void onTextFilter(String text);
}
