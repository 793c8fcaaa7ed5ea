/*
 * Measures download speed by fetching a test file and showing the rate each second, then the
 * average at the end. Clicking start deletes the previous copy, resets the counters, schedules
 * tick on the main looper every second and downloads url on a new thread into the app's file
 * directory. The download thread adds to byteSize. finish, posted back to the main thread, stops
 * tick and shows the average or a failure notice. Dismissing the dialog restores the start button.
 */
package com.gensee.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import baseframework.base.BaseDialog;
import baseframework.tools.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uni.ujigu.io.uniplugin_module.R;

/**
 * 流量测试使用dialog
 */
public class TrafficStatsDialog extends BaseDialog implements View.OnClickListener {
    public TrafficStatsDialog(Activity context) {
        super(context);
    }

    public TrafficStatsDialog(Context context) {
        super(context);
    }

    TextView start;
    TextView result,download_speed,average_speed;
    /**
     * Default test file; setUrl replaces it.
     */
    private String url = "https://files.example/docs/studyData/2019-06/190/xs_app.apk";
    /**
     * Volatile because only the download thread writes it, while tick and finish read it on the
     * main thread.
     */
    private volatile long byteSize;
    private String path;
    private long time;
    /**
     * Cumulative byteSize samples, one per tick. Only the last entry is read, as the previous
     * second's total.
     */
    private List<Long> sizes;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 测试下载的文件地址，在show()之前设置
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_traffic_stats;
    }

    @Override
    public void initView() {
        start = findViewById(R.id.start);
        download_speed = findViewById(R.id.download_speed);
        average_speed = findViewById(R.id.average_speed);
        result = findViewById(R.id.result);
        start.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dispose();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sizes = new ArrayList<>();
        // The file name comes from url at creation time, so a later setUrl changes the download
        // source but not path.
        path = FileUtils.getStringFileDir(context) + File.separator + FileUtils.getUrlFileName(url);
    }

    private void dispose() {
        start.setText("点击测试");
        start.setClickable(true);
        result.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            sizes.clear();
            // The start button is disabled until the test ends or dispose re-enables it on dismissal.
            start.setClickable(false);
            result.setVisibility(View.GONE);
            // The start time is taken before the connection opens, so the average covers
            // connection setup as well as the transfer.
            time = System.currentTimeMillis();
            byteSize = 0;
            download_speed.setText("");
            average_speed.setText("");
            // The first tick fires one second after the click. Because sizes was cleared above,
            // its delta starts from 0.
            handler.postDelayed(tick, 1000);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }
    }

    /**
     * 每秒记录已下载的大小，显示这一秒的速度
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // byteSize is read once so the sample and the delta use the same value. For example,
            // totals of 204800 bytes after 1 s and 512000 bytes after 2 s show 200.0KB/s and then
            // 300.0KB/s.
            long size = byteSize;
            long last = sizes.isEmpty() ? 0 : sizes.get(sizes.size() - 1);
            sizes.add(size);
            download_speed.setText("当前速度：" + formatSpeed(size - last));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * 在子线程把url下载到path
     */
    private void download() {
        HttpURLConnection conn = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Only HTTP 200 counts as success; any other status ends the test as a failure without
            // reading a body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(path);
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    // Counting after each write lets tick see progress during the download, not
                    // only at the end.
                    byteSize += length;
                }
                out.close();
                in.close();
                ok = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // ok is copied into a final local so the posted Runnable can capture it.
        final boolean success = ok;
        // finish touches views, so it is posted to the main looper instead of running on this
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish(success);
            }
        });
    }

    /**
     * 下载结束：成功显示平均速度，失败提示，可以再次测试
     */
    private void finish(boolean success) {
        handler.removeCallbacks(tick);
        if (success) {
            // Elapsed time is held to at least 1 ms so the division cannot be by zero. For
            // example, 10485760 bytes in 8000 ms give 1310720 bytes/s, shown as 1280.0KB/s.
            long elapsed = Math.max(System.currentTimeMillis() - time, 1);
            average_speed.setText("平均速度：" + formatSpeed(byteSize * 1000 / elapsed));
            result.setText("测试完成");
        } else {
            result.setText("测试失败，请检查网络");
        }
        result.setVisibility(View.VISIBLE);
        start.setClickable(true);
    }

    private String formatSpeed(long bytesPerSecond) {
        // Uses 1024 bytes per KB and one decimal place; the default locale may print a comma as
        // the decimal separator.
        return String.format(Locale.getDefault(), "%.1fKB/s", bytesPerSecond / 1024f);
    }
}
