/*
 * Lifecycle stages a core reports through its playerState live value.
 */
package net.torlevo.android.player.core.api.listener.state

/**
 * <p> 播放器状态 </p>
 */
enum class PLVMediaPlayerState {
    STATE_IDLE,
    STATE_PREPARING,
    STATE_PREPARED,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_COMPLETED,
    STATE_ERROR
}
