// Stand-in for the player SDK's native IJK decoder and renderer: "plays" a data source on a clock.
package com.easefun.polyv.mediasdk.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * No media is decoded. The data source (a path or URL) is opened and read as a small properties
 * text describing the media: {@code duration} (ms, required), {@code width} and {@code height}
 * (a video track when both are above 0), {@code audio} (true unless "false"). A source that can't be
 * read gives MEDIA_ERROR_IO, one without a duration MEDIA_ERROR_UNSUPPORTED. Once prepared, the
 * position advances with the clock (times the speed) while started; callbacks come on the looper
 * the player was made on.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";
    private static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_STARTED = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5, STATE_ERROR = 6;
    private static final long TICK = 200;
    private static final long SEEK_TIME = 100;
    private static final long BUFFER_AHEAD = 10000;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final ExecutorService opener = Executors.newSingleThreadExecutor();
    private final Map<String, String> options = new HashMap<>();

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSEIRefreshListener onSEIRefreshListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    private String dataSource;
    private Surface surface;
    private int generation;
    private volatile int state = STATE_IDLE;
    private volatile long duration;
    private volatile long basePosition;
    private volatile long startedAt;
    private volatile float speed = 1f;
    private int width;
    private int height;
    private boolean hasAudio;
    private boolean renderingStarted;
    private int bufferPercent = -1;
    private int loopCount = 1;
    private int played;
    private float volume = 1f;
    private int logLevel = Log.INFO;
    private volatile long trafficBytes;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            updateBuffering();
            if (getCurrentPosition() >= duration) {
                played++;
                if (loopCount <= 0 || played < loopCount) {
                    basePosition = 0;
                    startedAt = SystemClock.uptimeMillis();
                } else {
                    basePosition = duration;
                    state = STATE_COMPLETED;
                    log(Log.DEBUG, "completed " + dataSource);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(IjkMediaPlayer.this);
                    }
                    return;
                }
            }
            handler.postDelayed(this, TICK);
        }
    };

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void prepareAsync() {
        final int gen = ++generation;
        final String source = dataSource;
        state = STATE_PREPARING;
        opener.execute(() -> {
            Properties media = new Properties();
            int error = 0;
            try (InputStream in = open(source)) {
                byte[] bytes = in.readAllBytes();
                trafficBytes += bytes.length;
                media.load(new java.io.ByteArrayInputStream(bytes));
                Long.parseLong(media.getProperty("duration", "").trim());
            } catch (IOException | RuntimeException e) {
                error = e instanceof IOException || source == null ? MEDIA_ERROR_IO : MEDIA_ERROR_UNSUPPORTED;
            }
            final int extra = error;
            handler.post(() -> {
                if (gen == generation) {
                    onOpened(media, extra);
                }
            });
        });
    }

    private static InputStream open(String source) throws IOException {
        if (source == null) {
            throw new IOException("no data source");
        }
        return source.contains("://") ? new URL(source).openStream() : new FileInputStream(source);
    }

    private void onOpened(Properties media, int error) {
        if (error != 0) {
            state = STATE_ERROR;
            log(Log.ERROR, "can't open " + dataSource + " (" + error + ")");
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, error);
            }
            return;
        }
        duration = Long.parseLong(media.getProperty("duration").trim());
        width = Integer.parseInt(media.getProperty("width", "0").trim());
        height = Integer.parseInt(media.getProperty("height", "0").trim());
        hasAudio = !"false".equals(media.getProperty("audio", "true").trim());
        basePosition = 0;
        state = STATE_PREPARED;
        log(Log.DEBUG, "prepared " + dataSource);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (hasVideo() && onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, 1, 1);
        }
        updateBuffering();
    }

    private boolean hasVideo() {
        return width > 0 && height > 0;
    }

    private void updateBuffering() {
        int percent = duration <= 0 ? 100 : (int) Math.min(100, (getCurrentPosition() + BUFFER_AHEAD) * 100 / duration);
        if (percent != bufferPercent) {
            bufferPercent = percent;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        }
    }

    private boolean isPlayable() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    @Override
    public void start() {
        if (!isPlayable() || state == STATE_STARTED) {
            return;
        }
        if (state == STATE_COMPLETED) {
            basePosition = 0;
            played = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        state = STATE_STARTED;
        if (!renderingStarted) {
            renderingStarted = true;
            int what = hasVideo() ? MEDIA_INFO_VIDEO_RENDERING_START : MEDIA_INFO_AUDIO_RENDERING_START;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, what, 0);
            }
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    @Override
    public void pause() {
        if (state != STATE_STARTED) {
            return;
        }
        basePosition = getCurrentPosition();
        state = STATE_PAUSED;
        handler.removeCallbacks(tick);
    }

    @Override
    public void seekTo(long position) {
        if (!isPlayable()) {
            return;
        }
        basePosition = Math.max(0, Math.min(position, duration));
        startedAt = SystemClock.uptimeMillis();
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        final int gen = generation;
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
        }
        handler.postDelayed(() -> {
            if (gen != generation) {
                return;
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
            }
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        }, SEEK_TIME);
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        duration = 0;
        basePosition = 0;
        width = 0;
        height = 0;
        renderingStarted = false;
        bufferPercent = -1;
        played = 0;
    }

    @Override
    public void release() {
        reset();
        opener.shutdownNow();
        surface = null;
    }

    @Override
    public long getCurrentPosition() {
        if (state != STATE_STARTED) {
            return basePosition;
        }
        long elapsed = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(duration, basePosition + Math.max(0, elapsed));
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public void setVolume(float left, float right) {
        // Only the louder channel is recorded and no sound is played, whereas IJK's setVolume sets
        // the output gain of each channel.
        volume = Math.max(left, right);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setOption(String name, String value) {
        // Options are only stored in the map and never read, whereas IJK passes them on to its
        // native player.
        options.put(name, value);
    }

    /**
     * The track types of the prepared media (video and/or audio); none before it is prepared.
     */
    public int[] getTrackTypes() {
        if (!isPlayable()) {
            return new int[0];
        }
        if (hasVideo() && hasAudio) {
            return new int[]{MEDIA_TRACK_TYPE_VIDEO, MEDIA_TRACK_TYPE_AUDIO};
        }
        return hasVideo() ? new int[]{MEDIA_TRACK_TYPE_VIDEO} : new int[]{MEDIA_TRACK_TYPE_AUDIO};
    }

    /**
     * Bytes read from data sources so far.
     */
    public long getTrafficStatisticByteCount() {
        return trafficBytes;
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is only kept and nothing is drawn to it, whereas IJK renders the decoded
        // video frames onto it.
        this.surface = surface;
    }

    private void log(int priority, String message) {
        if (priority >= logLevel) {
            Log.println(priority, TAG, message);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /**
     * SEI messages travel inside video streams; the described media carry none, so this listener is
     * kept but never called.
     */
    public void setOnSEIRefreshListener(OnSEIRefreshListener listener) {
        onSEIRefreshListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public interface OnSEIRefreshListener {
        void onSEIRefresh(int type, byte[] data);
    }
}
