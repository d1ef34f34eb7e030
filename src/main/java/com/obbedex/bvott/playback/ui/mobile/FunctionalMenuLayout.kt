/*
 * A FrameLayout that carries a FunctionalType tag and passes its enabled state on to its direct
 * children.
 */
package com.obbedex.bvott.playback.ui.mobile

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import com.obbedex.bvott.playback.ui.mobile.core.model.FunctionalType

@SuppressLint("AppCompatCustomView")
class FunctionalMenuLayout(context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    var functionalType: FunctionalType = FunctionalType.KNOWN

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only direct children are updated; each child's own setEnabled decides whether deeper
        // descendants follow.
        children.forEach { it.isEnabled = enabled }
    }
}
