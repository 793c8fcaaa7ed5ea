// Stand-in for the player SDK's foundation helpers (PLVSugarUtil): only the Consumer callback type.
package com.plv.foundationsdk.utils;

public class PLVSugarUtil {

    public interface Consumer<T> {
        void accept(T t);
    }
}
