/*
 * Expands a collapsed text on click by lifting its line limit and removing the ellipsis, using the
 * detail text for case 0 and the cast text for any other case.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanretix.android.smartpass.R

class ExpandTextClickListener(
    val rootView: ViewGroup,
    val caseIndex: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored, and the target text is looked up from rootView on every click.
     */
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                rootView.findViewById<TextView>(R.id.detail_text).apply {
                    maxLines = Integer.MAX_VALUE
                    ellipsize = null
                }
            }
            else -> {
                rootView.findViewById<TextView>(R.id.cast_text).apply {
                    maxLines = Integer.MAX_VALUE
                    ellipsize = null
                }
            }
        }
    }
}
