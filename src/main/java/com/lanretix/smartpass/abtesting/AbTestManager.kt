package com.lanretix.smartpass.abtesting

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class AbTestManager {

    companion object

    /**
     * Every assignment, including disable, sets state to true, and nothing here sets it back to
     * false.
     */
    @get:JvmName("isTestEnabled")
    var isEnabled = false
        private set(value) {
            field = value
            mutableState.value = true
        }

    var isSynced = false

    protected val mutableState = MutableStateFlow(false)

    val state: StateFlow<Boolean> = mutableState

    /**
     * Name of the test the user is assigned to, or empty.
     */
    var key = ""
        protected set

    @set:JvmName("updateTestVariant")
    var testVariant = ""

    /**
     * Records the variant name; managers that keep their own variant override this.
     */
    open fun setTestVariant(value: String) {
        testVariant = value
    }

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

    /**
     * Clears the assigned test: its key, variant and sync flag.
     */
    open fun resetState() {
        key = ""
        testVariant = ""
        resetSync()
    }
}
