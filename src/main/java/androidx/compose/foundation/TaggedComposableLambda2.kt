/*
 * Packs up to four captured values, a flag and a seed of changed bits into one object that a
 * composable restart slot can call with a composer and a changed mask. Several constructors put
 * their arguments into the same seven fields in differing orders. Each constructor either fixes
 * the tag at 0 or 1 or takes it from the caller. When called, invoke picks a branch by tag and
 * casts each capture back to the type that branch needs, so the tag and the capture types must
 * agree at construction or the call fails with a ClassCastException.
 */
package androidx.compose.foundation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.PopupPositionProvider

import com.lanretix.pass.launcher.activity.AuPayDialogActivity
import com.lanretix.pass.launcher.dialog.AuPayDialog
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.ui.home.limitednotice.LimitedNoticeAction
import com.lanretix.smartpass.ui.home.limitednotice.LimitedNoticeContent
import com.lanretix.smartpass.ui.policy.PolicyScreenContent
import com.lanretix.smartpass.ui.push.PushHistoryItem
import com.lanretix.smartpass.ui.search.PontaIconWithBubble
import com.lanretix.smartpass.ui.search.TabSearchViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Composable restart function (composer, changed flags) that runs one of several
 * captured bodies, chosen by [tag].
 */
class TaggedComposableLambda2 private constructor(
    val tag: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val flag: Boolean,
    val changedSeed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes tag 0; its parameter types are the ones invoke casts to in that branch, and the
     * captures keep their order in the fields.
     */
    constructor(
        firstCapture: PopupPositionProvider,
        secondCapture: BasicTooltipState,
        thirdCapture: CoroutineScope,
        flag: Boolean,
        fourthCapture: Function2<Composer, Int, Unit>,
        changedSeed: Int,
    ) : this(0, firstCapture, secondCapture, thirdCapture, fourthCapture, flag, changedSeed)

    /**
     * The caller supplies the tag, and nothing here checks it against the captures, so a mismatch
     * only surfaces when invoke casts them.
     */
    constructor(
        firstCapture: Any?,
        secondCapture: Any?,
        flag: Boolean,
        thirdCapture: Any?,
        fourthCapture: Function0<Unit>,
        changedSeed: Int,
        tag: Int,
    ) : this(tag, firstCapture, secondCapture, thirdCapture, fourthCapture, flag, changedSeed)

    constructor(
        firstCapture: Any?,
        flag: Boolean,
        secondCapture: Function0<Unit>,
        thirdCapture: Function0<Unit>,
        fourthCapture: Any?,
        changedSeed: Int,
        tag: Int,
    ) : this(tag, firstCapture, secondCapture, thirdCapture, fourthCapture, flag, changedSeed)

    /**
     * Fixes tag 1 and takes the flag first, yet it still lands in the same flag field as in every
     * other constructor.
     */
    constructor(
        flag: Boolean,
        firstCapture: Shape,
        secondCapture: Function0<Unit>,
        thirdCapture: TimePickerColors,
        fourthCapture: Function3<BoxScope, Composer, Int, Unit>,
        changedSeed: Int,
    ) : this(1, firstCapture, secondCapture, thirdCapture, fourthCapture, flag, changedSeed)

    /**
     * p1 must be a Composer and p2 a boxed Int; any other value throws at these casts before any
     * branch runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val changedSeed = this.changedSeed
        val composer = p1 as Composer
        val changed = p2 as Int
        when (tag) {
            0 -> {
                // Tags 0 and 1 pass the seed through unchanged together with the incoming changed
                // mask and return whatever the callee returns.
                return BasicTooltipKt.f(
                    firstCapture as PopupPositionProvider,
                    secondCapture as BasicTooltipState,
                    thirdCapture as CoroutineScope,
                    flag,
                    fourthCapture as Function2<Composer, Int, Unit>,
                    changedSeed,
                    composer,
                    changed,
                )
            }
            1 -> {
                return TimePickerKt.u(flag, firstCapture as Shape, secondCapture as Function0<Unit>, thirdCapture as TimePickerColors, fourthCapture as Function3<BoxScope, Composer, Int, Unit>, changedSeed, composer, changed)
            }
            2 -> {
                // Tags 2 through 5 and the fallback ignore the incoming changed mask and pass the
                // stored seed with its lowest bit set instead, so a seed of 6 becomes 7 before
                // updateChangedFlags; these branches return Unit.
                AuPayDialog(
                    firstCapture as AuPayDialogActivity.DialogType,
                    flag,
                    secondCapture as Function0<Unit>,
                    thirdCapture as Function0<Unit>,
                    fourthCapture as Function0<Unit>,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(changedSeed or 1),
                )
                return Unit
            }
            3 -> {
                LimitedNoticeContent(firstCapture as String, flag, secondCapture as LimitedNoticeAction, thirdCapture as LimitedNoticeAction, fourthCapture as Modifier?, composer, RecomposeScopeImplKt.updateChangedFlags(changedSeed or 1))
                return Unit
            }
            4 -> {
                PolicyScreenContent(firstCapture as List<PolicyScreenContent.Link?>, secondCapture as List<PolicyScreenContent.Item>, flag, thirdCapture as (PolicyScreenContent.Link) -> Unit, fourthCapture as () -> Unit, composer, RecomposeScopeImplKt.updateChangedFlags(changedSeed or 1))
                return Unit
            }
            5 -> {
                PushHistoryItem(firstCapture as String, secondCapture as String, flag, thirdCapture as () -> Unit, fourthCapture as () -> Unit, composer, RecomposeScopeImplKt.updateChangedFlags(changedSeed or 1))
                return Unit
            }
            else -> {
                // Every tag outside 0 to 5, including negative ones, reaches this call.
                PontaIconWithBubble(
                    firstCapture as TabSearchViewModel.UiState.Success,
                    secondCapture as Search.PontaIcon,
                    flag,
                    thirdCapture as String,
                    fourthCapture as () -> Unit,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(changedSeed or 1),
                )
                return Unit
            }
        }
    }
}
