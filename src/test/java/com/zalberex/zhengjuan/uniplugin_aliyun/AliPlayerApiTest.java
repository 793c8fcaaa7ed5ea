/*
 * Drives AliPlayerApi, bound through a UniSDKInstance to a FragmentActivity, through its download
 * calls: start, stop, delete, listing, free space and permission requests. Every answer goes
 * through one UniJSCallback into answers, and detail(i) reads the detail field of the i-th answer.
 * Downloads show up in the shared Global.mDownloadMediaLists and are reported as JSON strings.
 * Queued work runs only when idle() advances the main looper; these tests expect a download to
 * finish within 1500 ms and to stand at 30 percent after 350 ms.
 */
package com.zalberex.zhengjuan.uniplugin_aliyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.global.Global;
import com.zalberex.zhengjuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

@RunWith(RobolectricTestRunner.class)
public class AliPlayerApiTest {
    /**
     * GRANTED gives one result for each of these two permissions, in the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private FragmentActivity activity;
    private AliPlayerApi module;
    private final List<Object> answers = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Granted before every test, so start can download without asking; some tests deny them
        // again.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        module = newModule();
    }

    private AliPlayerApi newModule() {
        AliPlayerApi api = new AliPlayerApi();
        // Binds the module to the test activity through its UniSDKInstance field.
        api.mUniSDKInstance = new UniSDKInstance(activity);
        return api;
    }

    private static JSONObject video(String vid, String auth) {
        JSONObject options = new JSONObject();
        options.put("vid", vid);
        options.put("auth", auth);
        return options;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Object detail(int i) {
        return ((JSONObject) answers.get(i)).get("detail");
    }

    private JSONArray allDownloads() {
        // Clears earlier answers so the listing is at index 0.
        answers.clear();
        module.getAllDownloads(callback);
        idle(0);
        // The listing arrives as a JSON array string.
        return JSON.parseArray((String) detail(0));
    }

    @Test
    public void startDownloadsTheSmallestTrackAndListsItFirst() {
        module.start(video("v1", "auth"));
        // A toast appears as soon as start is called, before the looper runs.
        assertEquals(activity.getString(R.string.alivc_player_doawload_operator), ShadowToast.getTextOfLatestToast());
        idle(1500);
        module.start(video("v2", "auth"));
        idle(0);

        // The newer download, v2, is listed before v1 even though v1 started first.
        AliyunDownloadMediaInfo first = Global.mDownloadMediaLists.get(0), second = Global.mDownloadMediaLists.get(1);
        assertEquals("v2 LD", first.getVid() + " " + first.getQuality());
        assertEquals("v1 LD", second.getVid() + " " + second.getQuality());
        // Only v1 had 1500 ms to run, so only it is checked for completion.
        assertEquals(AliyunDownloadMediaInfo.Status.Complete, second.getStatus());
        File file = new File(second.getSavePath());
        assertEquals(new File(activity.getExternalFilesDir(null), "download"), file.getParentFile());
        // The file is saved under the download folder of the external files dir, with 128 KiB
        // written.
        assertEquals(128 * 1024, file.length());
    }

    @Test
    public void getAllDownloadsSendsTheStoredDownloads() {
        module.start(video("v1", "auth"));
        idle(1500);

        JSONArray all = allDownloads();
        assertEquals(1, all.size());
        assertEquals("v1", all.getJSONObject(0).getString("vid"));
        assertEquals("Complete", all.getJSONObject(0).getString("status"));
    }

    @Test
    public void stopPausesTheDownloadOfTheVid() {
        module.start(video("v1", "auth"));
        idle(350);
        // stop matches on vid alone, so no auth is given.
        module.stop(video("v1", null), callback);
        idle(0);

        JSONObject stopped = JSON.parseObject((String) detail(0));
        assertEquals("v1", stopped.getString("vid"));
        assertEquals("Stop", stopped.getString("status"));
        // After 350 ms the reported progress is 30.
        assertEquals(30, stopped.getIntValue("progress"));
        File file = new File(stopped.getString("savePath"));
        long length = file.length();
        // Two more seconds leave the file size unchanged, which proves the download stopped.
        idle(2000);
        assertEquals(length, file.length());

        // An unknown vid gets no answer, so the count stays at one.
        module.stop(video("unknown", null), callback);
        idle(0);
        assertEquals(1, answers.size());
    }

    @Test
    public void deleteRemovesTheDownloadAndItsFile() {
        module.start(video("v1", "auth"));
        idle(1500);
        File file = new File(Global.mDownloadMediaLists.get(0).getSavePath());
        assertTrue(file.exists());

        // delete answers with the vid, then removes the file and the list entry.
        module.delete(video("v1", null), callback);
        idle(0);

        assertEquals("v1", JSON.parseObject((String) detail(0)).getString("vid"));
        assertFalse(file.exists());
        assertEquals(0, allDownloads().size());
    }

    @Test
    public void getSizeSendsTheFreeExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the shadow's 4096-byte blocks, 393216 available blocks are 1610612736 bytes, which
        // is 1.5 × 1024³, reported as 1.50GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 393216, 393216);

        module.getSize(callback);

        assertEquals("1.50GB", detail(0));
    }

    @Test
    public void requestDownloadPermissionsAnswersNowAndOnTheResult() {
        module.requestDownloadPermissions(callback);
        // With permissions already granted, the answer 1 comes at once.
        assertEquals(1, detail(0));

        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        module.requestDownloadPermissions(callback);
        // When denied, 0 comes at once and a request goes out with DOWNLOAD_REQUEST_CODE2.
        assertEquals(0, detail(1));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AliPlayerApi.DOWNLOAD_REQUEST_CODE2, request.requestCode);

        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
        assertEquals(1, detail(2));
        // Empty grant results count as refused and answer 0.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertEquals(0, detail(3));
    }

    @Test
    public void theSmallestTrackOfTheFirstQualityStartsAndEqualSizesKeepTheirOrder() {
        allDownloads();
        // One download is made from the smallest track; SD and LD tie at 200, and the earlier SD
        // wins.
        module.onPrepared(new ArrayList<>(Arrays.asList(track("HD", 300), track("SD", 200), track("LD", 200))));
        idle(0);

        assertEquals(1, Global.mDownloadMediaLists.size());
        assertEquals("SD", Global.mDownloadMediaLists.get(0).getQuality());
        JSONArray all = allDownloads();
        assertEquals(1, all.size());
        assertEquals("SD", all.getJSONObject(0).getString("quality"));
    }

    private static AliyunDownloadMediaInfo track(String quality, long size) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.setVid("v1");
        info.setQuality(quality);
        info.setFormat("mp4");
        info.setSize(size);
        return info;
    }

    @Test
    public void aFinishedVideoIsNotAddedAgainAndStartsWithoutVidOrAuthDoNothing() {
        module.start(video("v1", "auth"));
        idle(1500);
        module.start(video("v1", "auth"));
        idle(1500);
        String repeat = activity.getString(R.string.alivc_player_download_repeat_add);
        // Starting a finished vid again shows the repeat toast instead of adding it.
        assertEquals(repeat, ShadowToast.getTextOfLatestToast());

        // A fresh module still sees the finished download, because the stored list outlives one
        // module instance.
        AliPlayerApi later = newModule();
        later.start(video("v1", "auth"));
        idle(1500);
        assertEquals(repeat, ShadowToast.getTextOfLatestToast());

        // An empty vid or a null auth starts nothing, so the list still holds one download.
        later.start(video("", "auth"));
        later.start(video("v2", null));
        idle(1500);
        assertEquals(1, allDownloads().size());
    }

    @Test
    public void withoutStoragePermissionStartAsksAndTheResultDecides() {
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        // When denied, start asks with DOWNLOAD_REQUEST_CODE and downloads nothing meanwhile.
        module.start(video("v1", "auth"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AliPlayerApi.DOWNLOAD_REQUEST_CODE, request.requestCode);
        idle(1500);
        assertEquals(0, allDownloads().size());

        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result shows this toast.
        assertEquals("没有sd卡读写权限, 无法下载", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // With permissions granted and a granted result, the pending start for v1 goes ahead and
        // completes.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, GRANTED);
        idle(1500);
        assertEquals("Complete", allDownloads().getJSONObject(0).getString("status"));
    }
}
