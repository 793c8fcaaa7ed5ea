/*
 * Live values for the selected bit rate, route and output mode. Each starts with no value until
 * its owner sets one, and a LiveData observer receives the latest value when it starts observing.
 */
package net.torlevo.android.player.business.scene.common.player.listener

import androidx.lifecycle.MutableLiveData
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute

class PLVMediaPlayerBusinessListenerRegistry : IPLVMediaPlayerBusinessListenerRegistry {
    override val currentBitRate = MutableLiveData<PLVMediaBitRate>()
    override val currentRoute = MutableLiveData<PLVMediaRoute>()
    override val currentOutputMode = MutableLiveData<PLVMediaOutputMode>()
}
