// Stand-in for the Aliyun player download helper: the download manager. Records live in SQLite
// (DatabaseManager); a started track is written in ten steps to its save path; listeners hear
// every change on the main thread.
package com.aliyun.player.alivcplayerexpand.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliyunDownloadManager {
    private static final int STEPS = 10;
    private static final long STEP_MS = 100;
    private static AliyunDownloadManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<AliyunDownloadMediaInfo, Task> running = new HashMap<>();
    private String downloadDir;
    private DownloaderConfig config;
    private VidAuth mVidAuth;

    private AliyunDownloadManager(Context context) {
        this.context = context;
    }

    /** One manager per application. */
    public static synchronized AliyunDownloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AliyunDownloadManager(app);
        }
        return instance;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    public void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    /**
     * The config is only stored and never read here, whereas the Aliyun manager applies its
     * connect and network timeouts to the downloads it runs.
     */
    public void setDownloaderConfig(DownloaderConfig config) {
        this.config = config;
    }

    public void setmVidAuth(VidAuth vidAuth) {
        mVidAuth = vidAuth;
    }

    /** The finished downloads. */
    public void findDatasByDb(LoadDbDatasListener listener) {
        load(listener, "status = ?", AliyunDownloadMediaInfo.Status.Complete.name());
    }

    public void findAllDatasByDb(LoadDbDatasListener listener) {
        load(listener, null);
    }

    public void findDatasByDbVid(String vid, LoadDbDatasListener listener) {
        load(listener, "vid = ?", vid);
    }

    private void load(LoadDbDatasListener listener, String selection, String... args) {
        handler.post(() -> listener.onLoadSuccess(DatabaseManager.getInstance().select(selection, args)));
    }

    /** Asks the server for the tracks of the vid; listeners hear onPrepared, or onError. */
    public void prepareDownload(VidAuth vidAuth) {
        // The tracks come from VodServer on the main thread with no network request, whereas the
        // Aliyun manager asks the VOD service over the network and reports back later.
        handler.post(() -> {
            List<AliyunDownloadMediaInfo> tracks = VodServer.describe(vidAuth);
            if (tracks == null) {
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setVid(vidAuth.getVid());
                fail(info, ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_MISSING, "no play auth for vid " + vidAuth.getVid());
                return;
            }
            for (AliyunDownloadInfoListener l : listeners) {
                l.onPrepared(new ArrayList<>(tracks));
            }
        });
    }

    /** Starts the track, or goes on with it from what is already on disk. */
    public void startDownload(AliyunDownloadMediaInfo info) {
        if (running.containsKey(info)) {
            return;
        }
        if (TextUtils.isEmpty(info.getSavePath())) {
            info.setSavePath(downloadDir + info.getVid() + "_" + info.getQuality() + "." + info.getFormat());
        }
        Task task = new Task(info);
        task.file.getParentFile().mkdirs();
        info.setStatus(AliyunDownloadMediaInfo.Status.Start);
        info.setProgress((int) (task.file.length() * 100 / info.getSize()));
        boolean added = DatabaseManager.getInstance().save(info);
        for (AliyunDownloadInfoListener l : listeners) {
            if (added) {
                l.onAdd(info);
            }
            l.onStart(info);
        }
        running.put(info, task);
        handler.postDelayed(task, STEP_MS);
    }

    public void pauseDownload(AliyunDownloadMediaInfo info) {
        info = cancel(info);
        if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
            return;
        }
        info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        DatabaseManager.getInstance().save(info);
        for (AliyunDownloadInfoListener l : listeners) {
            l.onStop(info);
        }
    }

    /** Removes the file and the record. */
    public void deleteFile(AliyunDownloadMediaInfo info) {
        info = cancel(info);
        if (!TextUtils.isEmpty(info.getSavePath())) {
            new File(info.getSavePath()).delete();
        }
        DatabaseManager.getInstance().delete(info);
        info.setStatus(AliyunDownloadMediaInfo.Status.Delete);
        for (AliyunDownloadInfoListener l : listeners) {
            l.onDelete(info);
        }
    }

    /** Stops the running task of the track, if any; answers the info the task kept up to date. */
    private AliyunDownloadMediaInfo cancel(AliyunDownloadMediaInfo info) {
        Task task = running.remove(info);
        if (task == null) {
            return info;
        }
        handler.removeCallbacks(task);
        return task.info;
    }

    private void fail(AliyunDownloadMediaInfo info, ErrorCode code, String msg) {
        info.setStatus(AliyunDownloadMediaInfo.Status.Error);
        for (AliyunDownloadInfoListener l : listeners) {
            l.onError(info, code, msg, "");
        }
    }

    /** One step of a download: appends the next tenth of the track to its file. */
    private class Task implements Runnable {
        final AliyunDownloadMediaInfo info;
        final File file;

        Task(AliyunDownloadMediaInfo info) {
            this.info = info;
            this.file = new File(info.getSavePath());
        }

        @Override
        public void run() {
            long size = info.getSize();
            long done = file.length();
            // Each step appends zero bytes, a tenth of the size rounded up, instead of media
            // fetched from the server as the Aliyun manager does; e.g. a 128 KB track (131072
            // bytes) gets nine 13108-byte steps and a last one of 13100.
            int chunk = (int) Math.min(size - done, (size + STEPS - 1) / STEPS);
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(new byte[chunk]);
            } catch (IOException e) {
                running.remove(info);
                fail(info, ErrorCode.ERROR_DOWNLOAD_FAILED, e.getMessage());
                DatabaseManager.getInstance().save(info);
                return;
            }
            done += chunk;
            info.setProgress((int) (done * 100 / size));
            if (done >= size) {
                running.remove(info);
                info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
                DatabaseManager.getInstance().save(info);
                for (AliyunDownloadInfoListener l : listeners) {
                    l.onCompletion(info);
                }
                return;
            }
            DatabaseManager.getInstance().save(info);
            for (AliyunDownloadInfoListener l : listeners) {
                l.onProgress(info, info.getProgress());
            }
            handler.postDelayed(this, STEP_MS);
        }
    }
}
