/*
 * Read-only view of the player's current values. A value that was never set reads as null. An
 * observer registered later still gets the most recent value, unlike the event registry's one-off
 * posts.
 */
package net.torlevo.android.player.core.api.listener

import android.graphics.Rect
import androidx.lifecycle.LiveData
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerPlayingState
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio

/**
 * <p> 播放器状态注册表 </p>
 */
interface IPLVMediaPlayerStateListenerRegistry {
    val bufferPercent: LiveData<Int>
    val playerState: LiveData<PLVMediaPlayerState>
    val playingState: LiveData<PLVMediaPlayerPlayingState>
    val isBuffering: LiveData<Boolean>
    val progressState: LiveData<Long>
    val durationState: LiveData<Long>
    val videoSize: LiveData<Rect>
    val speed: LiveData<Float>
    val volume: LiveData<Int>
    val aspectRatio: LiveData<PLVMediaPlayerAspectRatio>
}
