package com.lanretix.smartpass.ui.qrcode

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// AnnotatedString link listener that runs the action through the click throttle.
class ClickThrottledLinkListener(
    private val onClickAction: () -> Unit,
) : LinkInteractionListener {
    /**
     * The clicked annotation is ignored, so every link sharing this listener runs the same action.
     */
    override fun onClick(link: LinkAnnotation) {
        ClickThrottle.throttleClick { onClickAction() }
    }
}
