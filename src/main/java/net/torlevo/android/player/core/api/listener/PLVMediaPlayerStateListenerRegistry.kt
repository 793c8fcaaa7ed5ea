/*
 * Backs each state with its own MutableLiveData, which starts with no value. The interface
 * declares only read-only LiveData, so code holding the interface cannot set values. The Ijk core
 * passes this concrete registry to its state adapter and hands callers the interface.
 */
package net.torlevo.android.player.core.api.listener

import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerPlayingState
import net.torlevo.android.player.core.api.listener.state.PLVMediaPlayerState
import net.torlevo.android.player.core.api.render.PLVMediaPlayerAspectRatio

class PLVMediaPlayerStateListenerRegistry : IPLVMediaPlayerStateListenerRegistry {
    override val bufferPercent = MutableLiveData<Int>()
    override val playerState = MutableLiveData<PLVMediaPlayerState>()
    override val playingState = MutableLiveData<PLVMediaPlayerPlayingState>()
    override val isBuffering = MutableLiveData<Boolean>()
    override val progressState = MutableLiveData<Long>()
    override val durationState = MutableLiveData<Long>()
    override val videoSize = MutableLiveData<Rect>()
    override val speed = MutableLiveData<Float>()
    override val volume = MutableLiveData<Int>()
    override val aspectRatio = MutableLiveData<PLVMediaPlayerAspectRatio>()
}
