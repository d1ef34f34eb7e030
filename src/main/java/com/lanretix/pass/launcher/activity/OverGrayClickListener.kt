/*
 * Forwards clicks on an overlay view to a MainActivity.OnOverGrayListener. Every kind value, 0, 1
 * or any other, calls the same listener.onClick(), and the clicked view is not passed on.
 */
package com.lanretix.pass.launcher.activity

import android.view.View

// ============================================================================
// オーバーレイ
// ============================================================================

class OverGrayClickListener(
    val listener: MainActivity.OnOverGrayListener,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                listener.onClick()
            }
            1 -> {
                listener.onClick()
            }
            else -> {
                listener.onClick()
            }
        }
    }
}
