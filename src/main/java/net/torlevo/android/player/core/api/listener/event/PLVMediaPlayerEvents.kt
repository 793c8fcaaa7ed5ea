/*
 * Plain holders built anew for each post. Each carries the core that raised it, so one listener
 * can serve several players.
 */
package net.torlevo.android.player.core.api.listener.event

import net.torlevo.android.player.core.api.IPLVMediaPlayerCore

/*
 * 播放器事件：每个事件带上发出它的内核
 */

class PLVMediaPlayerOnPreparedEvent(val player: IPLVMediaPlayerCore)

class PLVMediaPlayerOnCompletedEvent(val player: IPLVMediaPlayerCore)

class PLVMediaPlayerOnErrorEvent(val player: IPLVMediaPlayerCore, val what: Int, val extra: Int)

class PLVMediaPlayerOnInfoEvent(val player: IPLVMediaPlayerCore, val what: Int, val extra: Int)

class PLVMediaPlayerOnBufferingEvent(val player: IPLVMediaPlayerCore, val percent: Int)

/**
 * data is nullable, so a listener must check it before reading bytes.
 */
class PLVMediaPlayerOnSeiUpdateEvent(val player: IPLVMediaPlayerCore, val type: Int, val data: ByteArray?)

class PLVMediaPlayerOnSeekCompleteEvent(val player: IPLVMediaPlayerCore)

class PLVMediaPlayerOnVideoSizeChangedEvent(val player: IPLVMediaPlayerCore, val width: Int, val height: Int)

/**
 * Two positions: the one playback leaves and the one the seek goes to.
 */
class PLVMediaPlayerOnSeekStartEvent(val player: IPLVMediaPlayerCore, val fromPosition: Long, val toPosition: Long)
