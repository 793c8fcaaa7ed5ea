// Stand-in for the Gensee SDK's VOD player: plays a recorded lesson of the VOD server (VodServer
// here) in time (main-thread ticks of one second), with pause, resume, seek, speed and the end.
// No picture is decoded: the doc and video views are only kept.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.taskret.AbsTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vod.VodServer;

public class VODPlayer {

    public interface OnVodPlayListener {
        void onInit(int durationMs);

        void onPosition(int positionMs);

        void onPause();

        void onResume();

        /** Played to the end. */
        void onStop();
    }

    private static final int TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private int duration;
    private int position;
    private float speed = 1f;
    private boolean playing;
    private boolean paused;
    private boolean videoOff;
    private GSDocViewGx docView;
    private GSVideoViewEx videoView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(duration, position + Math.round(TICK_MS * speed));
            listener.onPosition(position);
            if (position >= duration) {
                playing = false;
                listener.onStop();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * Plays the recording vodId names from startMs; localPath names a downloaded copy, "" plays
     * from the server (the only source this stand-in has). False if the server has no such vodId.
     */
    public boolean play(String vodId, OnVodPlayListener listener, String localPath, int startMs) {
        VodServer lesson = VodServer.byVodId(vodId);
        if (lesson == null) {
            return false;
        }
        stop();
        this.listener = listener;
        duration = lesson.durationMs;
        position = Math.max(0, Math.min(duration, startMs));
        playing = true;
        paused = false;
        listener.onInit(duration);
        listener.onPosition(position);
        handler.postDelayed(tick, TICK_MS);
        return true;
    }

    public void pause() {
        if (!playing || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(tick);
        listener.onPause();
    }

    public void resume() {
        if (!playing || !paused) {
            return;
        }
        paused = false;
        listener.onResume();
        handler.postDelayed(tick, TICK_MS);
    }

    public void seekTo(int positionMs) {
        if (listener == null) {
            return;
        }
        position = Math.max(0, Math.min(duration, positionMs));
        listener.onPosition(position);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void stop() {
        handler.removeCallbacks(tick);
        playing = false;
        paused = false;
    }

    public void release() {
        stop();
        listener = null;
        docView = null;
        videoView = null;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    public void setGSVideoView(GSVideoViewEx view) {
        videoView = view;
        if (videoOff && view != null) {
            view.renderDefault();
        }
    }

    /** true turns the video off (audio only), false turns it on again. */
    public void videoSet(boolean off, AbsTaskRet ret) {
        videoOff = off;
        if (off && videoView != null) {
            videoView.renderDefault();
        }
        if (ret != null) {
            ret.onTaskRet(true, null);
        }
    }
}
