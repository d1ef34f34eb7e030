package com.lanretix.pass.launcher.x

import android.view.MotionEvent
import android.view.View

/**
 * mode 0 needs target to be a Footer, or the cast throws ClassCastException. The compiler-made
 * class also carried the payment SDK's swipe-view touch handler as another mode (a shrunk static
 * of SettlementConfirmSwipeView); that view sets its own listener, so other modes do nothing here.
 */
class FooterTouchListener(val target: Any, val mode: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        when (mode) {
            0 -> {
                val footer = target as Footer
                event?.apply {
                    when (action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_BUTTON_PRESS -> {
                            footer.footerShadow.visibility = View.VISIBLE
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            footer.footerShadow.visibility = View.GONE
                        }
                    }
                }
                // Returning false leaves the event unconsumed so the view still handles it.
                return false
            }
            else -> return false
        }
    }
}
