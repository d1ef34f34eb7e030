package com.lanretix.pass.launcher.activity

import android.content.Intent
import androidx.compose.foundation.lazy.LazyListState
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingActivity

/**
 * fragment must be a TabOsusumeFragment for kinds 0 and 1 and a LazyListState otherwise; a
 * mismatch throws ClassCastException.
 */
class OsusumeTabAction(
    val fragment: Any,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val fragment = fragment as TabOsusumeFragment
                val context = fragment.context
                // Analytics is skipped without a context, but requireContext below throws
                // IllegalStateException in that case.
                if (context != null) {
                    AnalyticsComponent.getInstance(context).firebaseEvent.entertainment.onTextLinkTap()
                }
                val intent = Intent(fragment.requireContext(),
                    VideoAutoPlaySettingActivity::class.java)
                fragment.startActivity(intent)
                return Unit
            }

            1 -> {
                val osusumeFragment = (fragment as TabOsusumeFragment)
                // Kind 1 hands the work to the host activity through TabOsusumeActivityConsumer
                // with kind 1.
                osusumeFragment.runWithActivity(TabOsusumeActivityConsumer(
                    osusumeFragment, 1))
                return Unit
            }

            else -> {
                // True while a special entertainment item is on screen
                return (fragment as LazyListState).layoutInfo.visibleItemsInfo
                    .any { it.contentType == "entertainment:special" }
            }
        }
    }
}
