/*
 * Builds a separate, empty observable for every event kind at construction, so two registries
 * never share listeners. The Ijk core creates one instance, passes it to both of its adapters and
 * observes it itself, so all of them meet on the same observables. A listener registered on one
 * core's registry hears only that core.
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

class PLVMediaPlayerEventListenerRegistry : IPLVMediaPlayerEventListenerRegistry {
    override val onPrepared = PLVMediaPlayerEventObservable<PLVMediaPlayerOnPreparedEvent>()
    override val onCompleted = PLVMediaPlayerEventObservable<PLVMediaPlayerOnCompletedEvent>()
    /**
     * The Ijk core appends each error's extra code to its start trace from this observable.
     */
    override val onError = PLVMediaPlayerEventObservable<PLVMediaPlayerOnErrorEvent>()
    /**
     * An info event carrying a video or audio rendering-start code marks first_frame in the Ijk
     * core's trace.
     */
    override val onInfo = PLVMediaPlayerEventObservable<PLVMediaPlayerOnInfoEvent>()
    override val onBuffering = PLVMediaPlayerEventObservable<PLVMediaPlayerOnBufferingEvent>()
    override val onSeiUpdateEvent = PLVMediaPlayerEventObservable<PLVMediaPlayerOnSeiUpdateEvent>()
    override val onSeekCompleteEvent = PLVMediaPlayerEventObservable<PLVMediaPlayerOnSeekCompleteEvent>()
    override val onVideoSizeChangedEvent = PLVMediaPlayerEventObservable<PLVMediaPlayerOnVideoSizeChangedEvent>()
    override val onSeekStartEvent = PLVMediaPlayerEventObservable<PLVMediaPlayerOnSeekStartEvent>()
}
