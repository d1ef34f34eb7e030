/*
 * Bundles four calls behind one Function0 that holds a captured object and an Int: number picks
 * which function receives them, and invoke casts target to the type that function expects. The
 * secondary constructor fixes number to 2, the carousel branch, and takes the Int first.
 */
package app.lambdas

import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.SelectionAdjustmentKt
import androidx.compose.material3.carousel.CarouselStateKt
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproRepository
import kotlin.jvm.internal.Ref

class SwitchFunction0(val target: Any?, val argument: Int, val number: Int) : Function0<Any?> {

    constructor(argument: Int, target: Function0<*>) : this(target, argument, 2)

    override fun invoke(): Any? {
        return when (number) {
            0 -> (target as String).let { ReproRepository.formatIntProperty(argument, it) }
            1 -> (target as SelectableInfo).let { SelectionAdjustmentKt.a(it, argument) }
            2 -> CarouselStateKt.b(argument, target as Function0<*>)
            else -> LoremIpsum.a(target as Ref.IntRef, argument)
        }
    }
}
