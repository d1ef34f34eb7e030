/*
 * Reports whether UI work should run: true only in STARTED or RESUMED, and false in INITIALIZED,
 * CREATED or DESTROYED.
 */
package jp.bravovel.aupay.util.extension

import androidx.lifecycle.Lifecycle

/**
 * Should update.
 * メインスレッドの画面描画処理を行う・行わないかを制御する。
 * @return [Boolean] true:更新を行う
 */
internal fun Lifecycle.shouldUpdate(): Boolean {
    val state = this.currentState
    return state == Lifecycle.State.STARTED || state == Lifecycle.State.RESUMED
}
