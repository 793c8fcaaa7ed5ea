/*
 * Exposes offline video download management to uni-app JavaScript by driving the Aliyun download
 * manager. Each entry point first calls copyAssets and initDownloadInfo, which run once: they copy
 * the encryption assets, register this module as the download listener and load stored records
 * into Global.mDownloadMediaLists. A start call prepares a VidAuth source; the manager answers in
 * onPrepared, where one track is chosen and started. Stop and delete look up the stored record by
 * vid, and the manager's onStop and onDelete events go back to the JS callbacks kept in fields.
 * Storage permission results come back through onRequestPermissionsResult, which routes them by
 * request code.
 */
package com.zalberex.zhengjuan.uniplugin_aliyun;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.Common;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadInfoListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.player.alivcplayerexpand.util.download.StorageUtil;
import com.aliyun.player.alivcplayerexpand.view.quality.QualityItem;
import com.aliyun.player.aliyunplayerbase.util.Formatter;
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidAuth;
import com.aliyun.private_service.PrivateService;
import com.aliyun.svideo.common.utils.FileUtils;
import com.aliyun.svideo.common.utils.PermissionUtils;
import com.aliyun.vodplayerview.global.Global;
import com.zalberex.zhengjuan.R;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AliPlayerApi extends UniModule implements AliyunDownloadInfoListener {

    /**
     * Set by stop and delete. Every later onStop or onDelete event goes to the most recently
     * stored callback, whichever download caused it, and invokeAndKeepAlive lets the same callback
     * fire many times.
     */
    UniJSCallback mStopCallback = null;
    UniJSCallback mDeleteCallback = null;
    /**
     * Set by requestDownloadPermissions. It is invoked once right away and again when the
     * DOWNLOAD_REQUEST_CODE2 permission result arrives.
     */
    UniJSCallback permisCallback = null;

    /**
     * The database query answers asynchronously. The list is serialized to a JSON string and
     * stored under "detail", so the JS side receives a string it must parse again.
     */
    @UniJSMethod(uiThread = true)
    public void getAllDownloads(UniJSCallback callback) {
        copyAssets();
        initDownloadInfo();

        mAliyunDownloadManager.findAllDatasByDb(new LoadDbDatasListener() {
            @Override
            public void onLoadSuccess(List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos) {
                Log.e("AliPlayerApi>>", "getAllInfos查询所有数据=》" + JSONObject.toJSONString(aliyunDownloadMediaInfos));
                JSONObject json = new JSONObject();
                json.put("detail", JSONObject.toJSONString(aliyunDownloadMediaInfos));
                callback.invokeAndKeepAlive(json);
            }
        });


    }

    /**
     * Runs off the UI thread and returns nothing to JS. The options must carry "vid" and "auth",
     * and progress events are only logged.
     */
    @UniJSMethod(uiThread = false)
    public void start(JSONObject options) {
        Log.e("AliPlayerApi>>", "start=》" + options);
        copyAssets();
        initDownloadInfo();
        initDownLoadData(options);

    }

    @UniJSMethod(uiThread = true)
    public void stop(JSONObject optionsJson, UniJSCallback callback) {
        String vid = optionsJson.getString("vid");
        mStopCallback = callback;

        copyAssets();
        initDownloadInfo();
        // The uni instance context is assumed to be an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) mUniSDKInstance.getContext();
        if (PermissionUtils.checkPermissionsGroup(activity, PermissionUtils.PERMISSION_STORAGE)) {
            mAliyunDownloadManager.findDatasByDbVid(vid, new LoadDbDatasListener() {
                @Override
                public void onLoadSuccess(List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos) {
                    Log.e("AliPlayerApi>>", "findDatasByDbVid数据=》" + JSONObject.toJSONString(aliyunDownloadMediaInfos));
                    // If several stored records share the vid, only the first is paused. With no
                    // match nothing happens and mStopCallback is never invoked.
                    if (aliyunDownloadMediaInfos != null && !aliyunDownloadMediaInfos.isEmpty()) {
                        AliyunDownloadMediaInfo info = aliyunDownloadMediaInfos.get(0);
                        mAliyunDownloadManager.pauseDownload(info);
                    }
                }
            });

        } else {
            // Permission is requested under DOWNLOAD_REQUEST_CODE, but the pause is not retried
            // when the grant arrives, so the JS side has to call stop again.
            Toast.makeText(activity, activity.getString(R.string.alivc_common_no_read_phone_state_permission), Toast.LENGTH_SHORT).show();
            PermissionUtils.requestPermissions(activity, PermissionUtils.PERMISSION_STORAGE, DOWNLOAD_REQUEST_CODE);
        }

    }

    /**
     * Mirrors stop but deletes the first stored record for the vid. The outcome reaches JS only
     * through onDelete.
     */
    @UniJSMethod(uiThread = true)
    public void delete(JSONObject optionsJson, UniJSCallback callback) {
        String vid = optionsJson.getString("vid");
        mDeleteCallback = callback;

        copyAssets();
        initDownloadInfo();
        Activity activity = (Activity) mUniSDKInstance.getContext();
        if (PermissionUtils.checkPermissionsGroup(activity, PermissionUtils.PERMISSION_STORAGE)) {
            mAliyunDownloadManager.findDatasByDbVid(vid, new LoadDbDatasListener() {
                @Override
                public void onLoadSuccess(List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos) {
                    Log.e("AliPlayerApi>>", "findDatasByDbVid数据=》" + JSONObject.toJSONString(aliyunDownloadMediaInfos));
                    if (aliyunDownloadMediaInfos != null && !aliyunDownloadMediaInfos.isEmpty()) {
                        AliyunDownloadMediaInfo info = aliyunDownloadMediaInfos.get(0);
                        mAliyunDownloadManager.deleteFile(info);
                    }
                }
            });

        } else {
            Toast.makeText(activity, activity.getString(R.string.alivc_common_no_read_phone_state_permission), Toast.LENGTH_SHORT).show();
            PermissionUtils.requestPermissions(activity, PermissionUtils.PERMISSION_STORAGE, DOWNLOAD_REQUEST_CODE);
        }
    }

    /**
     * The available size is multiplied by 1024 before formatting, so it is handled as kilobytes.
     * For example, 2048 becomes 2097152 bytes.
     */
    @UniJSMethod(uiThread = true)
    public void getSize(UniJSCallback callback) {
        long fileSize = StorageUtil.getAvailableExternalMemorySize();
        JSONObject json = new JSONObject();
        json.put("detail", Formatter.getFileSizeDescription(fileSize * 1024));
        callback.invokeAndKeepAlive(json);
    }


    /**
     * Two codes let onRequestPermissionsResult tell the download flow, which replays
     * downloadOptions, apart from the explicit permission query, which reports to permisCallback.
     */
    public static final int DOWNLOAD_REQUEST_CODE = 11111;
    public static final int DOWNLOAD_REQUEST_CODE2 = 22222;
    private AliyunDownloadManager mAliyunDownloadManager;

    /**
     * Holds the options of a start call that lacked storage permission, so downloadVideo can
     * replay them after a grant. A later start without permission overwrites them.
     */
    JSONObject downloadOptions;

    /**
     * The manager lists the downloadable tracks of the prepared vid. They are sorted by ascending
     * size, e.g. sizes 30, 10, 20 become 10, 20, 30, so onDownloadPrepared treats the smallest
     * track as first.
     */
    @Override
    public void onPrepared(List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos) {
        Log.e("AliPlayerApi>>", "onPrepared进来了");
        Collections.sort(aliyunDownloadMediaInfos, new Comparator<AliyunDownloadMediaInfo>() {
            @Override
            public int compare(AliyunDownloadMediaInfo o1, AliyunDownloadMediaInfo o2) {
                if (o1.getSize() > o2.getSize()) {
                    return 1;
                } else if (o1.getSize() < o2.getSize()) {
                    return -1;
                } else {
                    if (o1.getSize() == o2.getSize()) {

                    }
                }
                return 0;
            }
        });
        onDownloadPrepared(aliyunDownloadMediaInfos);
    }

    @Override
    public void onAdd(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        Log.e("AliPlayerApi>>", "onAdd进来了");
    }

    @Override
    public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        Log.e("AliPlayerApi>>", "onStart进来了");
    }

    @Override
    public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int percent) {
        Log.e("AliPlayerApi>>", "onProgress进来了percent=" + percent);
    }

    /**
     * Fires for any paused download, not only the one named in the last stop call.
     */
    @Override
    public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        Log.e("AliPlayerApi>>", "onStop进来了info=" + JSON.toJSONString(aliyunDownloadMediaInfo));
        if (mStopCallback != null) {
            JSONObject json = new JSONObject();
            json.put("detail", JSONObject.toJSONString(aliyunDownloadMediaInfo));
            mStopCallback.invokeAndKeepAlive(json);
        }
    }

    /**
     * Copies the final save path onto the cached entry, so a later prepare of the same media finds
     * the file and reports it as already added. The contains and indexOf lookups depend on
     * AliyunDownloadMediaInfo equality.
     */
    @Override
    public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        Log.e("AliPlayerApi>>", "onCompletion进来了");
        if (Global.mDownloadMediaLists != null && Global.mDownloadMediaLists.contains(aliyunDownloadMediaInfo)) {
            AliyunDownloadMediaInfo downloadedItem = Global.mDownloadMediaLists.get(Global.mDownloadMediaLists.indexOf(aliyunDownloadMediaInfo));
            downloadedItem.setSavePath(aliyunDownloadMediaInfo.getSavePath());
        }
    }

    @Override
    public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, ErrorCode errorCode, String msg, String requestId) {
        Log.e("AliPlayerApi>>", "onError进来了msg=" + msg + "code=" + errorCode.getValue());
        // Only the two expiry codes are routed onward; all other errors are only logged.
        if ((aliyunDownloadMediaInfo != null) && (errorCode != null)) {
            if (errorCode.getValue() == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.getValue()
                    || errorCode.getValue() == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.getValue()) {
                refresh(aliyunDownloadMediaInfo);
            }
        }
    }

    @Override
    public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        Log.e("AliPlayerApi>>", "onWait进来了");
    }

    /**
     * The deleted record is serialized into "detail" for the stored delete callback.
     */
    @Override
    public void onDelete(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        Log.e("AliPlayerApi>>", "onDelete进来了info=" + JSON.toJSONString(aliyunDownloadMediaInfo));
        if (mDeleteCallback != null) {
            JSONObject json = new JSONObject();
            json.put("detail", JSONObject.toJSONString(aliyunDownloadMediaInfo));
            mDeleteCallback.invokeAndKeepAlive(json);
        }
    }

    @Override
    public void onDeleteAll() {
        Log.e("AliPlayerApi>>", "onDeleteAll进来了");
    }

    @Override
    public void onFileProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        Log.e("AliPlayerApi>>", "onFileProgress进来了");
    }

    private Common commenUtils;

    /**
     * The manager comes from getInstance and outlives this module, so the listener is removed
     * here. Clearing commenUtils lets copyAssets run again on the next call.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mAliyunDownloadManager != null) {
            mAliyunDownloadManager.removeDownloadInfoListener(this);
        }
        if (commenUtils != null) {
            commenUtils.onDestroy();
            commenUtils = null;
        }

    }



    /*****用于加密视频播放*****/
    private void copyAssets() {
        if (commenUtils != null) {
            return;
        }

        final Activity activity = (Activity) mUniSDKInstance.getContext();
        final String encryptDir = FileUtils.getDir(activity.getApplicationContext()) + GlobalPlayerConfig.ENCRYPT_DIR_PATH;
        //加密的文件
        commenUtils = Common.getInstance(activity.getApplicationContext()).copyAssetsToSD("encrypt", encryptDir);

        commenUtils.setFileOperateCallback(new Common.FileOperateCallback() {
            @Override
            public void onSuccess() {
                //初始化 PrivateService
                PrivateService.initService(activity.getApplicationContext(), encryptDir + "encryptedApp.dat");
                Log.e("AliPlayerApi>>", "encrypt copy success");
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(activity, "encrypt copy error : " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The null guard makes this run once. It replaces the global list with an empty one, creates
     * the database and registers the listener. It then sets the download directory and timeouts (3
     * s connect, 5000 ms network). The stored records arrive asynchronously, so the global list
     * can be empty for a short time after this returns.
     */
    private void initDownloadInfo() {
        if (mAliyunDownloadManager != null) {
            return;
        }
        Activity activity = (Activity) mUniSDKInstance.getContext();
        Global.mDownloadMediaLists = new ArrayList<>();

        //创建数据库
        DatabaseManager.getInstance().createDataBase(activity);
        //获取单例对象
        mAliyunDownloadManager = AliyunDownloadManager.getInstance(activity.getApplicationContext());
        mAliyunDownloadManager.addDownloadInfoListener(this);
        //下载目录
        mAliyunDownloadManager.setDownloadDir(FileUtils.getDir(activity.getApplicationContext()) + GlobalPlayerConfig.DOWNLOAD_DIR_PATH);
        //下载超时配置
        DownloaderConfig config = new DownloaderConfig();
        config.mConnectTimeoutS = 3;
        config.mNetworkTimeoutMs = 5000;
        mAliyunDownloadManager.setDownloaderConfig(config);
        //获取已下载数据
        mAliyunDownloadManager.findDatasByDb(new LoadDbDatasListener() {
            @Override
            public void onLoadSuccess(List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos) {
                Global.mDownloadMediaLists.addAll(aliyunDownloadMediaInfos);
            }
        });
    }

    private void initDownLoadData(JSONObject options) {
        Activity activity = (Activity) mUniSDKInstance.getContext();

        // On a cellular connection the user only sees a warning toast; the download is not
        // blocked.
        if (NetWatchdog.is4GConnected(activity.getApplicationContext())) {
            Toast.makeText(activity, activity.getString(R.string.alivc_player_doawload_operator),
                    Toast.LENGTH_SHORT).show();
        }

        if (PermissionUtils
                .checkPermissionsGroup(activity, PermissionUtils.PERMISSION_STORAGE)) {
            downloadVideo(activity, options);
        } else {
            // Kept so onRequestPermissionsResult can resume this download after the user grants
            // storage access.
            downloadOptions = options;
            Toast.makeText(activity, activity.getString(R.string.alivc_common_no_read_phone_state_permission), Toast.LENGTH_SHORT).show();
            PermissionUtils.requestPermissions(activity, PermissionUtils.PERMISSION_STORAGE, DOWNLOAD_REQUEST_CODE);
        }


    }

    /**
     * Answers at once with detail 1 when permission is held or 0 when it is missing. When it is
     * missing a request follows under DOWNLOAD_REQUEST_CODE2, so JS may get 0 now and 1 or 0 again
     * later.
     */
    @UniJSMethod(uiThread = true)
    public void requestDownloadPermissions(UniJSCallback callback) {
        Log.e("AliPlayerApi>>", "requestDownloadPermissions进来了");
        permisCallback = callback;
        Activity activity = (Activity) mUniSDKInstance.getContext();
        boolean granted = PermissionUtils.checkPermissionsGroup(activity, PermissionUtils.PERMISSION_STORAGE);

        JSONObject json = new JSONObject();
        if (granted) {
            json.put("detail", 1);
        } else {
            json.put("detail", 0);
            PermissionUtils.requestPermissions(activity, PermissionUtils.PERMISSION_STORAGE, DOWNLOAD_REQUEST_CODE2);
        }
        permisCallback.invokeAndKeepAlive(json);

    }

    /**
     * 添加下载task
     */
    private void downloadVideo(Activity activity, JSONObject options) {
        // This is reached only after initDownloadInfo has run, since both callers come through
        // start. An empty vid is ignored without notice.
        if (mAliyunDownloadManager == null) {
            Log.e("AliPlayerApi>>", "mAliyunDownloadManager没有初始化");
            return;
        }

        String id = options.getString("vid");
        String auth = options.getString("auth");
        Log.e("AliPlayerApi>>", "downloadVideo所有vid=》" + id);
        if (!TextUtils.isEmpty(id)) {
            VidAuth vidAuth = getVidAuth(id, auth);
            // The auth is stored on the manager as well as passed to prepareDownload, whose result
            // comes back through onPrepared.
            mAliyunDownloadManager.setmVidAuth(vidAuth);
            mAliyunDownloadManager.prepareDownload(vidAuth);
        }
    }

    private VidAuth getVidAuth(String vid, String auth) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setPlayAuth(auth);
        return vidAuth;
    }

    private void refresh(AliyunDownloadMediaInfo info) {
    }


    /**
     * The tracks arrive sorted by size, so the first quality name is that of the smallest track.
     * The second loop starts only the first track with that quality name and then stops at the
     * break. An empty list skips both loops, so get(0) is never reached.
     */
    private void onDownloadPrepared(List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos) {
        // Unlike the other methods, this cast needs a FragmentActivity context for QualityItem
        // lookups.
        FragmentActivity activity = (FragmentActivity) mUniSDKInstance.getContext();
        List<String> downloadTrackTitleList = new ArrayList<>();
        for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfos) {
            QualityItem item = QualityItem.getItem(activity, aliyunDownloadMediaInfo.getQuality(), false);
            downloadTrackTitleList.add(item.getName());
        }
        for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfos) {
            QualityItem item = QualityItem.getItem(activity, aliyunDownloadMediaInfo.getQuality(), false);
            if (!item.getName().equals(downloadTrackTitleList.get(0))) {
                continue;
            }

            // The media is already known, from the database or an earlier start. It is restarted
            // only when its saved file is missing or no path was recorded.
            if (Global.mDownloadMediaLists != null && Global.mDownloadMediaLists.contains(aliyunDownloadMediaInfo)) {
                AliyunDownloadMediaInfo downloadedItem = Global.mDownloadMediaLists.get(Global.mDownloadMediaLists.indexOf(aliyunDownloadMediaInfo));
                String savePath;
                if (!TextUtils.isEmpty(downloadedItem.getSavePath())) {
                    savePath = downloadedItem.getSavePath();
                } else {
                    savePath = "";
                }
                File file = new File(savePath);
                if (file.exists()) {
                    // An existing file ends the method without starting anything, and only a
                    // duplicate toast is shown.
                    Toast.makeText(activity, activity.getString(R.string.alivc_player_download_repeat_add), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mAliyunDownloadManager.startDownload(aliyunDownloadMediaInfo);
                }

            } else {
                // New media is placed at the front of the global list, so onCompletion can later
                // find it and store its save path.
                mAliyunDownloadManager.startDownload(aliyunDownloadMediaInfo);
                if (!Global.mDownloadMediaLists.contains(aliyunDownloadMediaInfo)) {
                    Global.mDownloadMediaLists.add(0, aliyunDownloadMediaInfo);
                }

            }
            break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity activity = (Activity) mUniSDKInstance.getContext();

        if (requestCode == DOWNLOAD_REQUEST_CODE) {
            // Only the first grant result is checked, which assumes the storage group is granted
            // or denied as a whole.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // stop/delete also request this code without pending download options
                if (downloadOptions != null) {
                    downloadVideo(activity, downloadOptions);
                }
            } else {
                Toast.makeText(activity, "没有sd卡读写权限, 无法下载", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == DOWNLOAD_REQUEST_CODE2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                JSONObject json = new JSONObject();
                json.put("detail", 1);
                if(permisCallback != null){
                    permisCallback.invokeAndKeepAlive(json);
                }
            } else {
                JSONObject json = new JSONObject();
                json.put("detail", 0);
                if(permisCallback != null){
                    permisCallback.invokeAndKeepAlive(json);
                }
            }
        } else {
            // Codes this module did not issue go to the base implementation.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

}
