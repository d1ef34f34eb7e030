/*
 * Runs one of three callbacks chosen by kind, first casting the stored target and the argument to
 * the types that kind expects. Kind 0 runs a TabOsusumeViewModel's postProgress when a job
 * completes. Kind 1 is a DisposableEffect body that snaps a pager to a whole page. Any other kind
 * fills analytics parameters for a home frame. A target or argument of the wrong type for its kind
 * fails with ClassCastException.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.DisposableEffectScope
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.HomeTitleSettings
import kotlinx.coroutines.runBlocking

class HomeEffectAction(private val target: Any, private val kind: Int) : Function1<Any?, Any> {

    override operator fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                // ジョブ完了時に呼ばれる (value は終了原因の Throwable)
                val model = target as TabOsusumeViewModel
                // runBlocking holds the calling thread until postProgress returns, and the result
                // is always Unit.
                runBlocking { model.postProgress() }
                return Unit
            }

            1 -> {
                val scope = value as DisposableEffectScope
                val pagerState = target as PagerState
                // スクロール途中のページを近い方のページに揃える
                if (0.0F < pagerState.currentPageOffsetFraction) {
                    pagerState.requestScrollToPage(pagerState.currentPage + 1)
                } else if (pagerState.currentPageOffsetFraction < 0.0F) {
                    pagerState.requestScrollToPage(pagerState.currentPage)
                }
                // The dispose handler is empty, so nothing is undone when the effect leaves
                // composition.
                return scope.onDispose { }
            }

            else -> {
                val params = value as FirebaseAnalyticsEventParams
                val frameData = target as HomeTitleSettings.FrameDataInterface
                // The event category comes from eventCategory below: the frame title's text, or
                // frameKey when there is no title.
                params.screenName = "ホーム"
                params.eventCategory = frameData.eventCategory()
                return Unit
            }
        }
    }
}

/**
 * The category a frame reports in analytics: its title text, or its key when it has no title.
 */
internal fun HomeTitleSettings.FrameDataInterface.eventCategory(): String = when (this) {
    is HomeTitleSettings.FrameData -> titleArea?.title?.text ?: frameKey
    is HomeTitleSettings.EntertainmentFrameData -> title?.text ?: frameKey
}
