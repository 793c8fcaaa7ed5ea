// Stand-in for Aliyun's VOD server: what it answers about a vid. A vid with a play
// auth offers three quality tracks of different sizes; without an auth it offers nothing.
package com.aliyun.player.alivcplayerexpand.util.download;

import android.text.TextUtils;

import com.aliyun.player.source.VidAuth;

import java.util.ArrayList;
import java.util.List;

class VodServer {
    private static final String[] QUALITIES = {"HD", "LD", "SD"};
    private static final long[] SIZES = {384 * 1024, 128 * 1024, 256 * 1024};

    /** The tracks of the vid, in the server's order; null when the request carries no auth. */
    static List<AliyunDownloadMediaInfo> describe(VidAuth auth) {
        if (TextUtils.isEmpty(auth.getPlayAuth())) {
            return null;
        }
        List<AliyunDownloadMediaInfo> tracks = new ArrayList<>();
        for (int i = 0; i < QUALITIES.length; i++) {
            AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
            info.setVid(auth.getVid());
            info.setQuality(QUALITIES[i]);
            info.setFormat("mp4");
            info.setSize(SIZES[i]);
            tracks.add(info);
        }
        return tracks;
    }
}
