// Stand-in for the Aliyun player module: copies a folder of the app's assets to storage and
// reports the result on the main thread to the callback set after the copy was asked for.
package com.aliyun.player.alivcplayerexpand.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {
    private static Common instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private Common(Context context) {
        this.context = context;
    }

    /** One per application. */
    public static synchronized Common getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Common(app);
        }
        return instance;
    }

    /** Copies the files of assets/srcPath into sdPath; an empty or missing asset folder fails. */
    public Common copyAssetsToSD(String srcPath, String sdPath) {
        String error = null;
        try {
            String[] names = context.getAssets().list(srcPath);
            if (names == null || names.length == 0) {
                error = "no files in assets/" + srcPath;
            } else {
                new File(sdPath).mkdirs();
                for (String name : names) {
                    try (InputStream in = context.getAssets().open(srcPath + "/" + name);
                         OutputStream out = new FileOutputStream(new File(sdPath, name))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (IOException e) {
            error = e.getMessage();
        }
        final String result = error;
        handler.post(() -> {
            if (callback == null) {
                return;
            } else if (result == null) {
                callback.onSuccess();
            } else {
                callback.onFailed(result);
            }
        });
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /** Drops a result not yet reported and the callback. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }
}
