/*
 * Joins a live lesson through the shared Player and tracks how long its video has been watched.
 * onVideoBegin stamps the start on the elapsed-realtime clock and tells onPlayListener to play.
 * onLiveEnd freezes the watched time into duration, clears the start, pauses and posts the end
 * event. release leaves the lesson and resets the join and timing state.
 */
package com.gensee.fragement;

import android.os.SystemClock;

import com.gensee.entity.InitParam;
import com.gensee.player.Player;

/**
 * Document and video of a live lesson. The main one (isMainView) joins the lesson and reports to
 * the screen; both show the shared player's views.
 */
public class LiveDocFragment extends DocFragment {
    /**
     * Set only by onJoin and cleared by release.
     */
    private boolean joinSuccess = false;
    //视频开始的时间，0 表示未开始或已结束
    private long videoBeginTime = 0;

    public LiveDocFragment(boolean isMainView, Player player) {
        super(isMainView);
        mPlayer = player;
    }

    public void join(InitParam param) {
        mPlayer.join(param, new Player.OnPlayListener() {
            @Override
            public void onJoin(boolean success) {
                joinSuccess = success;
                if (!success) {
                    toast("加入直播失败");
                }
            }

            @Override
            public void onVideoBegin() {
                videoBeginTime = SystemClock.elapsedRealtime();
                if (null != onPlayListener) {
                    onPlayListener.play();
                }
            }

            @Override
            public void onLiveEnd() {
                // getDuration is read before videoBeginTime is cleared, so the time watched up to
                // the end stays in duration.
                duration = getDuration();
                videoBeginTime = 0;
                if (null != onPlayListener) {
                    onPlayListener.pause();
                }
                busPost("ZHIBO_YIJING_TINGZHI");
            }
        });
    }

    public boolean isJoinSuccess() {
        return joinSuccess;
    }

    public void release() {
        mPlayer.leave();
        joinSuccess = false;
        videoBeginTime = 0;
    }

    /**
     * 已观看直播的时长（毫秒）
     */
    @Override
    public int getDuration() {
        if (videoBeginTime > 0) {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            // For example, a start at 10000 and now at 70000 give 60000 ms. The int cast holds up
            // to about 24 days.
            duration = (int) (SystemClock.elapsedRealtime() - videoBeginTime);
        }
        return duration;
    }

    @Override
    void init() {
    }

    @Override
    boolean isLive() {
        return true;
    }

    @Override
    void startPlay() {
    }

    @Override
    void seekTo(int time) {
    }
}
