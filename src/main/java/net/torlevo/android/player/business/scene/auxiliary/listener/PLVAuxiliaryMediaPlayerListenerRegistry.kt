/*
 * Creates its one observable with each registry, and PLVAuxiliaryMediaPlayer posts to it on the
 * first start of each advert.
 */
package net.torlevo.android.player.business.scene.auxiliary.listener

import net.torlevo.android.player.business.scene.auxiliary.listener.event.PLVAuxiliaryOnShowAdvertEvent
import net.torlevo.android.player.core.api.listener.PLVMediaPlayerEventObservable

class PLVAuxiliaryMediaPlayerListenerRegistry : IPLVAuxiliaryMediaPlayerListenerRegistry {
    override val onShowAdvertEvent = PLVMediaPlayerEventObservable<PLVAuxiliaryOnShowAdvertEvent>()
}
