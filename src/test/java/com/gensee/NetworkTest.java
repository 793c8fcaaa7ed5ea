/*
 * Checks how the network state at start and later broadcasts control playback. Offline shows a
 * toast and attaches no player, mobile data shows MOBILE_TIP and plays, a second lesson on the
 * same network shows no new toast, and later changes pause on loss and resume on any connected
 * network.
 */
package com.gensee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.gensee.fragement.VodDocFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uni.ujigu.io.uniplugin_module.R;

public class NetworkTest extends ClassroomTest {
    static final String MOBILE_TIP = "正在使用非WIFI网络播放，建议在WIFI环境下观看";

    @Test
    public void networkDecidesAndFollowsPlayback() {
        network(null, false);
        GenseePlatFormActivity offline = show(lesson(false, "vod.example", "net-1"));
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(in(offline, R.id.top_framelayout));

        network(ConnectivityManager.TYPE_MOBILE, true);
        GenseePlatFormActivity mobile = show(lesson(false, "vod.example", "net-1"));
        assertEquals(MOBILE_TIP, ShadowToast.getTextOfLatestToast());
        VodDocFragment player = (VodDocFragment) in(mobile, R.id.top_framelayout);
        assertTrue(player.isPlay());
        // The toast count before the second show() must stay the same, which proves no tip was
        // shown again.
        int toasts = ShadowToast.shownToastCount();
        GenseePlatFormActivity again = show(lesson(false, "vod.example", "net-1"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(((VodDocFragment) in(again, R.id.top_framelayout)).isPlay());

        // These changes act on the first mobile screen's player: offline pauses it with the
        // offline toast, ethernet (named MOBILE by network()) resumes it, disconnected Wi-Fi
        // pauses it, and connected Wi-Fi resumes it.
        networkChange(null, false);
        assertTrue(player.isPause());
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        networkChange(ConnectivityManager.TYPE_ETHERNET, true);
        assertTrue(player.isPlay());
        networkChange(ConnectivityManager.TYPE_WIFI, false);
        assertTrue(player.isPause());
        networkChange(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(player.isPlay());
    }
}
