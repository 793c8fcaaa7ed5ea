// Stand-in for the Gensee SDK's string utility: fixScheme gives a URL without a scheme "http://".
package com.gensee.utils;

public class StringUtil {

    public static String fixScheme(String url) {
        if (url == null || url.length() == 0 || url.contains("://")) {
            return url;
        }
        return "http://" + url;
    }
}
