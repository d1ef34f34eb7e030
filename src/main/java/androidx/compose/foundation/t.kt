/*
 * Replays one of two size-fixing composables with a saved modifier, callback and changed mask when
 * invoked with a Composer and an Int.
 */
package androidx.compose.foundation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryResultBottomSheetKt

class t(
    val modifier: Modifier,
    val onSizeFixed: Function1<*, *>,
    val changed: Int,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val integer = p2 as Int
        return when (kind) {
            0 -> {
                // Kind 0 forwards the saved mask and the incoming Int unchanged. Any other kind
                // ignores that Int and passes the saved mask with bit 0 set.
                CanvasKt.c(modifier, onSizeFixed, changed, composer, integer)
            }
            else -> {
                RepairSupportEntryResultBottomSheetKt.SizeFixedContent(modifier, onSizeFixed, composer, updateChangedFlags(changed or 1))
                Unit
            }
        }
    }
}
