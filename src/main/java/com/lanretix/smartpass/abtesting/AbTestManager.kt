package com.lanretix.smartpass.abtesting

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class AbTestManager {

    companion object

    /**
     * Every assignment, including disable, sets state to true, and nothing here sets it back to
     * false.
     */
    private var isEnabled = false
        set(value) {
            field = value
            mutableState.value = true
        }

    private var isSynced = false

    private val mutableState = MutableStateFlow(false)

    val state: StateFlow<Boolean> = mutableState

    private var key = ""

    open var testVariant = ""

    /**
     * The variant and sync flag are cleared before isEnabled, so observers of state see them
     * already reset.
     */
    fun enable() {
        testVariant = ""
        resetSync()
        isEnabled = true
    }

    open fun resetSync() {
        isSynced = false
    }

    fun disable() {
        isEnabled = false
    }
}
