package com.obbedex.bvott.playback.core

/**
 * Identifies what started a playback action: the user, a UI lifecycle event, or a default path.
 */
enum class ActionTrigger(value: String) {
    /**
     * User-initiated actions.
     */
    User("user"),

    /**
     * Actions triggered by UI lifecycle events.
     */
    UiLifecycle("ui-lifecycle"),

    /**
     * Default actions.
     */
    Default("default")
}
