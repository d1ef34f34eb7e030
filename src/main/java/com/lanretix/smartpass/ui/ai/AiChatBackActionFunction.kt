/*
 * Runs one of five actions picked by the branch number, each casting the captured target to its
 * own type: a logged back press, reading animation progress, clearing a state list, setting a
 * boolean state to true, or flagging AI agent use in analytics.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.airbnb.lottie.compose.LottieAnimatable
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

class AiChatBackActionFunction(
    private val target: Any,
    private val branch: Int,
) : Function0<Any?> {
    /**
     * Only branch 1 yields a real value, and any branch number other than 0 to 3 takes the
     * analytics path; a target of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val activity = target as AiChatActivity
            AnalyticsComponent.sendBackButtonEvent(activity.applicationContext, "AIエージェント")
            activity.onBackPressedDispatcher.onBackPressed()
        }

        1 -> {
            (target as LottieAnimatable).progress
        }

        2 -> {
            (target as SnapshotStateList<*>).clear()
        }

        3 -> {
            (target as MutableState<Boolean>).value = true
        }

        else -> {
            val viewModel = target as AiChatViewModel
            val analytics = viewModel.analytics
            // The used flag is set as a Firebase user property and mirrored in Repro with value 1.
            analytics.firebaseUserProperty.setAiAgentUsedFlag(true)
            analytics.reproManager.setUserProperty("ai_agent_used_flag", "1")
            Unit
        }
    }
}
