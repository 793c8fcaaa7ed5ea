// Stand-in for the Aliyun player download helper: the SQLite store of the download records.
package com.aliyun.player.alivcplayerexpand.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static final String TABLE = "downloads";
    private static final String KEY = "vid = ? AND quality = ? AND format = ?";
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private SQLiteOpenHelper helper;
    private Context appContext;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /** Opens (and on first use creates) the database of the application the context belongs to. */
    public synchronized void createDataBase(Context context) {
        Context app = context.getApplicationContext();
        if (helper != null && appContext == app) {
            return;
        }
        if (helper != null) {
            helper.close();
        }
        appContext = app;
        helper = new SQLiteOpenHelper(app, "aliyun_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (vid TEXT NOT NULL, quality TEXT NOT NULL, format TEXT NOT NULL,"
                        + " size INTEGER, save_path TEXT, progress INTEGER, status TEXT, PRIMARY KEY (vid, quality, format))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Stores the record; answers true when it was not stored before. */
    public synchronized boolean save(AliyunDownloadMediaInfo info) {
        ContentValues values = new ContentValues();
        values.put("size", info.getSize());
        values.put("save_path", info.getSavePath());
        values.put("progress", info.getProgress());
        values.put("status", info.getStatus().name());
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db.update(TABLE, values, KEY, key(info)) > 0) {
            return false;
        }
        values.put("vid", info.getVid());
        values.put("quality", info.getQuality());
        values.put("format", info.getFormat());
        db.insertOrThrow(TABLE, null, values);
        return true;
    }

    public synchronized void delete(AliyunDownloadMediaInfo info) {
        helper.getWritableDatabase().delete(TABLE, KEY, key(info));
    }

    /** Records matching the selection (null for all), oldest first. */
    public synchronized List<AliyunDownloadMediaInfo> select(String selection, String... args) {
        List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                info.setVid(c.getString(c.getColumnIndexOrThrow("vid")));
                info.setQuality(c.getString(c.getColumnIndexOrThrow("quality")));
                info.setFormat(c.getString(c.getColumnIndexOrThrow("format")));
                info.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                info.setSavePath(c.getString(c.getColumnIndexOrThrow("save_path")));
                info.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
                info.setStatus(AliyunDownloadMediaInfo.Status.valueOf(c.getString(c.getColumnIndexOrThrow("status"))));
                infos.add(info);
            }
        }
        return infos;
    }

    private static String[] key(AliyunDownloadMediaInfo info) {
        return new String[]{info.getVid(), info.getQuality(), info.getFormat()};
    }
}
