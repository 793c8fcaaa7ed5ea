// Stand-in for the Gensee SDK's chat text filter interface.
package com.gensee.chatfilter;

public interface IGSTextFilter {
    String textFilter(String content, OnGSTextFilterListener listener);
}
