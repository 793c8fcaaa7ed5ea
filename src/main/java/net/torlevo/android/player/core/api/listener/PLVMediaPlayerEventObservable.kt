/*
 * Observers live in a copy-on-write list, so an observer added or removed while post runs does not
 * disturb that delivery. An exception thrown by one observer stops the ones after it, and
 * registering the same observer twice delivers each event to it twice.
 */
package net.torlevo.android.player.core.api.listener

import com.plv.foundationsdk.utils.PLVSugarUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * <p> 一种事件的发布与监听：post 的事件按注册顺序同步交给每个监听者 </p>
 */
class PLVMediaPlayerEventObservable<T> {

    private val observers = CopyOnWriteArrayList<PLVSugarUtil.Consumer<T>>()

    fun observe(observer: PLVSugarUtil.Consumer<T>): PLVSugarUtil.Consumer<T> {
        observers.add(observer)
        return observer
    }

    fun removeObserver(observer: PLVSugarUtil.Consumer<T>) {
        observers.remove(observer)
    }

    fun post(event: T) {
        observers.forEach { it.accept(event) }
    }
}
