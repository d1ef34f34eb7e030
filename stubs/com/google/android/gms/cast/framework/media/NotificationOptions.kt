// Stand-in for Google Cast (play-services-cast-framework, not served): the cast media notification's buttons.
package com.google.android.gms.cast.framework.media

class NotificationOptions private constructor(
    val actions: List<String>,
    val compatActionIndices: IntArray,
    val skipStepMs: Long,
    val targetActivityClassName: String?,
) {
    class Builder {
        private var actions: List<String> = listOf(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK, MediaIntentReceiver.ACTION_STOP_CASTING)
        private var compatActionIndices = intArrayOf(0, 1)
        private var skipStepMs = 30_000L
        private var targetActivityClassName: String? = null

        fun setActions(actions: List<String>, compatActionIndices: IntArray) = apply {
            require(compatActionIndices.all { it in actions.indices }) { "compat action index out of range" }
            this.actions = ArrayList(actions)
            this.compatActionIndices = compatActionIndices.copyOf()
        }
        fun setSkipStepMs(skipStepMs: Long) = apply { this.skipStepMs = skipStepMs }
        fun setTargetActivityClassName(name: String?) = apply { targetActivityClassName = name }
        fun build() = NotificationOptions(actions, compatActionIndices, skipStepMs, targetActivityClassName)
    }
}
