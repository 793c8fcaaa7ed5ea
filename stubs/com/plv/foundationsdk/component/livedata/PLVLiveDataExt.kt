// Stand-in for the player SDK's foundation LiveData helpers (PLVLiveDataExt.setOrPostValue).
package com.plv.foundationsdk.component.livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

object PLVLiveDataExt {

    /**
     * Sets the value at once on the main thread, posts it to the main thread from any other.
     */
    fun <T> MutableLiveData<T>.setOrPostValue(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.value = value
        } else {
            postValue(value)
        }
    }
}
