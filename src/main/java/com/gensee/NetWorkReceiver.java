/*
 * Maps the active network to one ConstantEventBus tag and posts it on the default EventBus as an
 * EvenBusInfo. The checks run in this order: no active network, active but not connected, Wi-Fi,
 * mobile, then anything else.
 */
package com.gensee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import baseframework.base.EvenBusInfo;

import io.gardetec.uniplugin.util.ConstantEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the NetWork_* event of the new network state on each connectivity change, for the
 * classroom screens that register it.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String tag;
        // A missing ConnectivityManager also ends up here and gives NETWORK_NOTNET.
        if (info == null) {
            tag = ConstantEventBus.NETWORK_NOTNET;
        } else if (!info.isConnected()) {
            tag = ConstantEventBus.NETWORK_FAIL;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            tag = ConstantEventBus.NETWORK_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            tag = ConstantEventBus.NETWORK_MOBILE;
        } else {
            tag = ConstantEventBus.NETWORK_OTHER;
        }
        // The data is null, so subscribers must act on the tag alone.
        EventBus.getDefault().post(new EvenBusInfo(tag, null));
    }
}
