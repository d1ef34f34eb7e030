/*
 * Compose snapshot state for impression tracking, so composables that read it recompose on change:
 * per-element ImpressionState keyed by any object, plus a deciding flag.
 */
package com.lanretix.smartpass.ui

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

class ImpressionHolder {
    /**
     * 表示された要素がimpressionになっているか
     */
    val impressionStates: SnapshotStateMap<Any, ImpressionState> = mutableStateMapOf()

    /**
     * 表示された要素がimpressionになっているかを算出中か
     */
    val isDeciding = mutableStateOf<Boolean>(value = false)

    /**
     * [impressionStates]に結果を書く
     */
    fun putImpression(keyValue: Pair<Any, ImpressionState>) {
        // A repeated key overwrites its earlier state.
        val (id, impression) = keyValue
        impressionStates[id] = impression
    }
}
