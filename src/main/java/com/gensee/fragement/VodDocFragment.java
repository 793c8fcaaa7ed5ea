/*
 * Plays a recorded lesson through the shared VODPlayer and keeps the controls in step with it.
 * playListener turns player callbacks into the isPlay and isPause flags, the position and length
 * values, and play or pause notices to onPlayListener; showPosition draws these values. startPlay
 * reads the flags to pause, resume or replay, and a VODDOC_BEISU bus event steps the speed. Speed
 * changes and replay both need vodId, so they do nothing until play has been called.
 */
package com.gensee.fragement;

import baseframework.base.EvenBusInfo;

import com.gensee.media.VODPlayer;

import org.greenrobot.eventbus.Subscribe;

/**
 * Document and video of a recorded lesson. The main one (isMainView) plays it, drives the seek bar
 * and time labels, and steps the speed; both show the shared player's views.
 */
public class VodDocFragment extends DocFragment {
    //倍速，点击 netline 依次切换
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Index into SPEEDS. It starts at 1.0x and is not reset by play or release.
     */
    private int speedIndex = 0;
    /**
     * Both false means stopped or not started. The two are never true together, and only the
     * player callbacks and release change them.
     */
    private boolean isPlay = false, isPause = false;
    private String vodId;

    public VodDocFragment(boolean isMainView, VODPlayer player) {
        super(isMainView);
        mVodPlayer = player;
    }

    private final VODPlayer.OnVodPlayListener playListener = new VODPlayer.OnVodPlayListener() {
        @Override
        public void onInit(int durationMs) {
            // Length in milliseconds, also used as the seek bar maximum.
            maxDuration = durationMs;
            isPlay = true;
            isPause = false;
            showPosition();
            if (null != onPlayListener) {
                onPlayListener.play();
            }
        }

        @Override
        public void onPosition(int positionMs) {
            // The position is in milliseconds, so seek bar progress and max use the same scale.
            duration = positionMs;
            showPosition();
        }

        @Override
        public void onPause() {
            isPlay = false;
            isPause = true;
            if (null != onPlayListener) {
                onPlayListener.pause();
            }
        }

        @Override
        public void onResume() {
            isPlay = true;
            isPause = false;
            if (null != onPlayListener) {
                onPlayListener.play();
            }
        }

        @Override
        public void onStop() {
            isPlay = false;
            isPause = false;
            if (null != onPlayListener) {
                onPlayListener.pause();
            }
            //播放完毕，课堂评价
            busPost("VODDOC_KETANG_PINGJIA");
        }
    };

    /**
     * @param localPath 已下载的文件，"" 在线播放
     * @param position  开始位置（毫秒）
     */
    public void play(String vodId, String localPath, int position) {
        this.vodId = vodId;
        // Every call passes the same playListener, so a replay reuses the callbacks above.
        mVodPlayer.play(vodId, playListener, localPath, position);
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isPause() {
        return isPause;
    }

    public void pause() {
        mVodPlayer.pause();
    }

    public void resume() {
        mVodPlayer.resume();
    }

    public void release() {
        mVodPlayer.release();
        isPlay = false;
        isPause = false;
    }

    private void showPosition() {
        // The controls may not exist yet; init draws the stored values once they do.
        if (null == mSeekBarPlayViedo) {
            return;
        }
        mSeekBarPlayViedo.setMax(maxDuration);
        // While the user drags, the bar is not moved under their finger, but the labels still
        // update.
        if (!isTouch) {
            mSeekBarPlayViedo.setProgress(duration);
        }
        // The labels take whole seconds: for example, 95500 ms becomes 95 through integer
        // division.
        mNowTimeTextview.setText(getTime(duration / 1000));
        mAllTimeTextView.setText(getTime(maxDuration / 1000));
    }

    @Subscribe
    @Override
    public void onEventBusMain(EvenBusInfo eventBus) {
        super.onEventBusMain(eventBus);
        // Only the fragment that plays steps the speed.
        if (eventBus.isTag("VODDOC_BEISU") && null != vodId) {
            // Wraps around: index 3 (2.0x) steps back to 0 (1.0x).
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            mVodPlayer.setSpeed(SPEEDS[speedIndex]);
            if (null != netline) {
                // Float text, so 1.25 shows as 1.25X and 1.0 as 1.0X.
                netline.setText(SPEEDS[speedIndex] + "X");
            }
        }
    }

    @Override
    void init() {
        showPosition();
    }

    @Override
    boolean isLive() {
        return false;
    }

    /**
     * 播放/暂停按钮：暂停、继续，播放完后从头播放
     */
    @Override
    void startPlay() {
        if (isPlay) {
            pause();
        } else if (isPause) {
            resume();
        } else if (null != vodId) {
            // A replay always starts online from 0, even if the earlier play used a localPath.
            play(vodId, "", 0);
        }
    }

    @Override
    void seekTo(int time) {
        mVodPlayer.seekTo(time);
        // Clears the drag flag so onPosition moves the bar again.
        isTouch = false;
    }
}
