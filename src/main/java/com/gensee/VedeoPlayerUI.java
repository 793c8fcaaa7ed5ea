/*
 * Exposes a uni-app module method that opens the live or playback player from JavaScript and
 * reports back when it closes. show reads the option JSON and keeps only the credentials for the
 * chosen mode; the other mode's values stay "". It then copies everything into an Intent for
 * GenseePlatFormActivity, started for result with request code 1001. When that activity returns,
 * onActivityResult sends {"type":"finish"} through the callback saved by show.
 */
package com.gensee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import baseframework.tools.LogManager;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * 直播/回放 module
 */

public class VedeoPlayerUI extends UniModule {

    /**
     * Set by show and read by onActivityResult. A later show call replaces it, so only the latest
     * caller hears the finish event.
     */
    UniJSCallback mCallback = null;

    /**
     * @param option   init参数
     * @param callback uni-app invoke callback
     */
    @UniJSMethod(uiThread = true)
    public void show(JSONObject option, UniJSCallback callback) {
        mCallback = callback;
        LogManager.init("xisai", true);

        //只打印参数名，不打印授权码等内容
        System.out.println("参数：" + option.keySet());
        Context context = mUniSDKInstance.getContext();

        // fastjson returns 0 or false for missing numeric or boolean keys, while getString returns
        // null. Absent options therefore reach the activity as 0, false or null.
        int courseId = option.getIntValue("courseId");
        int courseItemId = option.getIntValue("courseItemId");
        int videoId = option.getIntValue("videoId");
        boolean isLive = option.getBooleanValue("isLive");
        int userId = option.getIntValue("userId");
        String userName = option.getString("userName");
        int viewLogId = option.getIntValue("viewLogId");
        String viewType = option.getString("viewType");
        int viewLogDetailId = option.getIntValue("viewLogDetailId");
        String playbackAuthCode = "";
        String playbackSite = "";
        String playbackNumber = "";
        String zhiboClientAuthCode = "";
        String zhiboNumber = "";
        String zhiboSite = "";


        // Only the chosen mode's three values are read. The other mode's extras are sent as "".
        if (isLive) {
            zhiboClientAuthCode = option.getString("zhiboClientAuthCode");
            zhiboNumber = option.getString("zhiboNumber");
            zhiboSite = option.getString("zhiboSite");
        } else {
            playbackAuthCode = option.getString("playbackAuthCode");
            playbackSite = option.getString("playbackSite");
            playbackNumber = option.getString("playbackNumber");
        }

        //http地址
        String host = option.getString("host");
        String headers = option.getString("headers");

        // When the context is not an Activity, nothing is started and the callback is never
        // invoked.
        if (context instanceof Activity){
            Intent intent = new Intent(context, GenseePlatFormActivity.class);


            intent.putExtra("courseId",courseId);
            intent.putExtra("courseItemId",courseItemId);
            intent.putExtra("videoId",videoId);
            intent.putExtra("isLive",isLive);

            intent.putExtra("userId",userId);
            intent.putExtra("userName",userName);
            intent.putExtra("viewLogId",viewLogId);
            intent.putExtra("viewType",viewType);
            intent.putExtra("viewLogDetailId",viewLogDetailId);

            intent.putExtra("playbackAuthCode",playbackAuthCode);
            intent.putExtra("playbackSite",playbackSite);
            intent.putExtra("playbackNumber",playbackNumber);

            intent.putExtra("zhiboClientAuthCode",zhiboClientAuthCode);
            intent.putExtra("zhiboNumber",zhiboNumber);
            intent.putExtra("zhiboSite",zhiboSite);

            intent.putExtra("host",host);
            intent.putExtra("headers",headers);

            ((Activity) context).startActivityForResult(intent,1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used in show. resultCode and data are ignored, so "finish"
        // is sent however the player closed.
        if (requestCode == 1001){
            if(mCallback != null) {
                //给app端发送消息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "finish");
                // invokeAndKeepAlive keeps the JavaScript callback usable after this call.
                mCallback.invokeAndKeepAlive(jsonObject);
            }
        }
    }
}
