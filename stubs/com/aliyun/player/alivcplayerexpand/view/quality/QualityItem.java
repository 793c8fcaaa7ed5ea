// Stand-in for the Aliyun player module: the name shown for a track's quality code.
package com.aliyun.player.alivcplayerexpand.view.quality;

import android.content.Context;

public class QualityItem {
    private static final String[] CODES = {"FD", "LD", "SD", "HD", "OD"};
    private static final String[] NAMES = {"流畅", "标清", "高清", "超清", "原画"};

    private final String name;

    private QualityItem(String name) {
        this.name = name;
    }

    /** The item of the quality code; codes without a name keep the code as name. */
    public static QualityItem getItem(Context context, String quality, boolean isMts) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(quality)) {
                return new QualityItem(NAMES[i]);
            }
        }
        return new QualityItem(quality);
    }

    public String getName() {
        return name;
    }
}
