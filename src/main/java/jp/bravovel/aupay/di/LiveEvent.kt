/*
 * Extends LiveData so that each value reaches every distinct tag key at most once. call empties a
 * shared set of dispatched keys before setting the value. Each tagged wrapper observer checks and
 * records its key in that set, so the first observer for a key takes the value and later observers
 * with the same key skip it until the next call.
 */
package jp.bravovel.aupay.di

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * 複数オブザーバーに対応しているLiveData
 *
 * イベントはタグ（observeではOwnerのクラス名とタグの組み合わせ）ごとに1回だけ通知されます。
 */
@Suppress("TooManyFunctions")
open class LiveEvent<T> : LiveData<T>() {

    /**
     * Keys already notified for the current value: owner class name plus tag for lifecycle
     * observers, or the bare tag for forever observers.
     */
    private val dispatchedTagSet: MutableSet<String> = linkedSetOf()

    /**
     * イベント発火をリクエストするメソッド
     * 通知済みタグをクリアしてから値を設定する。
     */
    @MainThread
    open fun call(value: T?) {
        // Clearing before setting lets every key fire again, because setValue dispatches at once
        // and keys left from the last value would be skipped.
        dispatchedTagSet.clear()
        this.value = value
    }

    /**
     * 本メソッドは使わない
     */
    @MainThread
    @Deprecated(
        level = DeprecationLevel.HIDDEN,
        message = "Multiple observers registered but only one will be notified of changes. set tags for each observer.",
        replaceWith = ReplaceWith(expression = "observe(owner, \"\", observer)")
    )
    @Suppress("HiddenAbstractMethod")
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Untagged lifecycle observers fall back to the empty tag, so all of them on one owner
        // class share a single notification.
        observe(owner, "", observer)
    }

    /**
     * 本メソッドは使わない
     */
    @MainThread
    @Deprecated(
        level = DeprecationLevel.HIDDEN,
        message = "Multiple observers registered but only one will be notified of changes. set tags for each observer.",
        replaceWith = ReplaceWith(expression = "observeForever(\"\", observer)")
    )
    @Suppress("HiddenAbstractMethod")
    override fun observeForever(observer: Observer<in T>) {
        // No wrapper here, so every observer added this way receives every value with no tag
        // filtering.
        super.observeForever(observer)
    }

    /**
     * イベント発火をリクエストするメソッド
     * メインスレッドで通知済みタグをクリアしてから値を設定する。
     */
    open fun postCall(value: T?) {
        // Clearing and setting both happen later on the main thread.
        Handler(Looper.getMainLooper()).post { call(value) }
    }

    /**
     * Multiple observersをサポートする
     *
     * @param owner UIコンポーネント
     * @param tag Owner毎のEvent識別用タグ。同じownerとtagの組み合わせで複数のObserverがアタッチされた場合は1回のみ通知される。
     * @param observer 通知を受け取るObserver
     */
    @MainThread
    open fun observe(owner: LifecycleOwner, tag: String, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { t ->
            val s = "${owner.javaClass.name}#$tag"
            if (dispatchedTagSet.contains(s)) {
                return@Observer
            }
            // Can return immediately if another Observers in the same owners was already notified.
            dispatchedTagSet.add(s)
            observer.onChanged(t)
        })
    }

    /**
     * Multiple observersをサポートする
     *
     * @param tag イベント識別用タグ。同じタグで複数のObserverがアタッチされた場合は1回のみ通知される。
     * @param observer 通知を受け取るObserver
     */
    @MainThread
    open fun observeForever(tag: String, observer: Observer<in T>) {
        super.observeForever(Observer<T> { t ->
            if (!dispatchedTagSet.contains(tag)) {
                dispatchedTagSet.add(tag)
                observer.onChanged(t)
            }
        })
    }
}
