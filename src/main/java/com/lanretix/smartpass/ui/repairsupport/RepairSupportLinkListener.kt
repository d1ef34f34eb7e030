/*
 * Routes taps on annotated link text through ClickThrottle. Kinds 0 and 1 treat target as the view
 * model and hand over a LinkClickAction for the status or the purchase-date link. Any other kind
 * treats target as a callback that receives the tapped URL annotation.
 */
package com.lanretix.smartpass.ui.repairsupport

import android.view.SoundEffectConstants
import android.view.View

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener


import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * リンクテキストのクリックを ClickThrottle 経由で処理するリスナー。
 */
class RepairSupportLinkListener(
    private val view: View,
    private val target: Any?,
    private val kind: Int,
) : LinkInteractionListener {

    override fun onClick(link: LinkAnnotation) {
        when (kind) {
            // The LinkClickAction kinds 0 and 1 pick the status and purchase-date links, and the
            // tapped annotation itself is not used.
            KIND_STATUS -> ClickThrottle.throttleClick(
                LinkClickAction(view, target as RepairSupportEntryViewModel?, 0),
            )

            KIND_PURCHASE -> ClickThrottle.throttleClick(
                LinkClickAction(view, target as RepairSupportEntryViewModel?, 1),
            )

            else -> {
                // For the callback kind, annotations that are not URLs are ignored. The click
                // sound plays inside the throttled block, together with opening the URL.
                val urlAnnotation = link as? LinkAnnotation.Url ?: return
                @Suppress("UNCHECKED_CAST")
                val openUrl = target as Function1<LinkAnnotation.Url, Unit>
                ClickThrottle.throttleClick {
                    view.playSoundEffect(SoundEffectConstants.CLICK)
                    openUrl(urlAnnotation)
                }
            }
        }
    }

    companion object {
        private const val KIND_STATUS = 0
        private const val KIND_PURCHASE = 1
    }
}
