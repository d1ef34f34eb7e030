package com.lanretix.smartpass.abtesting

/**
 * A/B test whose variant comes from Remote Config. Besides the state handling of AbTestManager it
 * keeps whether the user is a target of the test.
 */
abstract class AbTestManagerForRemoteConfig : AbTestManager() {

    /**
     * Whether the user is a target of the running test.
     */
    var targeted = false

    /**
     * The user's variant is in effect.
     */
    fun applyTarget() = disable()

    /**
     * The user is no target: the test is off.
     */
    fun clearTarget() {
        targeted = false
        enable()
    }
}
