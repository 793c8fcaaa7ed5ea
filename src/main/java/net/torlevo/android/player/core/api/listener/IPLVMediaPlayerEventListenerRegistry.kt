/*
 * Groups one observable per kind of player event, and each event object names the core that raised
 * it. Events are not retained, so an observer added after a post never receives it; the state
 * registry's live values behave differently. Observers run synchronously on the posting thread, in
 * the order they were added.
 */
package net.torlevo.android.player.core.api.listener

import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnBufferingEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnCompletedEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnErrorEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnInfoEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnPreparedEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnSeekCompleteEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnSeekStartEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnSeiUpdateEvent
import net.torlevo.android.player.core.api.listener.event.PLVMediaPlayerOnVideoSizeChangedEvent

/**
 * <p> 播放器事件注册表 </p>
 */
interface IPLVMediaPlayerEventListenerRegistry {
    /**
     * The Ijk core observes this itself so that it can release a start called before preparation
     * finished.
     */
    val onPrepared: PLVMediaPlayerEventObservable<PLVMediaPlayerOnPreparedEvent>
    val onCompleted: PLVMediaPlayerEventObservable<PLVMediaPlayerOnCompletedEvent>
    val onError: PLVMediaPlayerEventObservable<PLVMediaPlayerOnErrorEvent>
    val onInfo: PLVMediaPlayerEventObservable<PLVMediaPlayerOnInfoEvent>
    val onBuffering: PLVMediaPlayerEventObservable<PLVMediaPlayerOnBufferingEvent>
    /**
     * Carries a type code and raw bytes that may be null, so listeners must check data first.
     */
    val onSeiUpdateEvent: PLVMediaPlayerEventObservable<PLVMediaPlayerOnSeiUpdateEvent>
    val onSeekCompleteEvent: PLVMediaPlayerEventObservable<PLVMediaPlayerOnSeekCompleteEvent>
    val onVideoSizeChangedEvent: PLVMediaPlayerEventObservable<PLVMediaPlayerOnVideoSizeChangedEvent>
    val onSeekStartEvent: PLVMediaPlayerEventObservable<PLVMediaPlayerOnSeekStartEvent>
}
