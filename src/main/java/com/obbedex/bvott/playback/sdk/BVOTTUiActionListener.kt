/*
 * Defines a listener that receives UI actions as a sealed set of objects and data classes, so a
 * when over UiAction can be exhaustive. Seek actions carry a position in three phases. OpSkip
 * records how it was triggered and the range it skips from and to, in milliseconds.
 */
package com.obbedex.bvott.playback.sdk

interface BVOTTUiActionListener {
    fun onUiAction(action: UiAction)
    /**
     * UI 조작에 대한 정의
     */
    sealed class UiAction {
        data object ControllerShow : UiAction()

        data object ControllerHide : UiAction()

        data object SettingPanelShow : UiAction()

        data object SettingPanelHide : UiAction()

        data class SeekStart(val position: Long) : UiAction()

        data class Seeking(val position: Long) : UiAction()

        data class SeekEnd(val position: Long) : UiAction()

        /**
         * OP 스킵 재생
         */
        data class OpSkip(
            val method: TriggerMethod,
            val skipFromMs: Long,
            val skipToMs: Long,
        ) : UiAction() {
            /**
             * value holds the lowercase string form of each trigger, such as "manual" for
             * ManualSkip.
             */
            enum class TriggerMethod(val value: String) {
                ManualSkip("manual"),
                AutoSkip("auto"),
            }
        }

        /**
         * 처음부터 재생
         */
        data object PlayFromBeginning : UiAction()
    }
}
