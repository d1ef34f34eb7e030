/*
 * Stores the arguments of one of four composable calls in eleven untyped fields plus a case tag:
 * two alert dialogs, HomeAnshin and PontaPassPremiumDealShelf. invoke casts the fields back and
 * makes the call that the tag chooses. Each constructor fixes how its arguments map onto the
 * fields, and the matching branch reads them back by that same mapping, so the two must change
 * together. In all three constructors, param9 holds the changed mask and param10 holds the
 * defaults mask.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.anshin.HomeAnshin
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealShelf

// Restart lambda that recomposes one of several composables with the arguments it captured;
// caseIndex selects which composable is called.
class ComponentSlotLambda private constructor(
    val caseIndex: Int,
    val param1: Any?,
    val param2: Any?,
    val param3: Function<*>?,
    val param4: Any?,
    val param5: Any?,
    val param6: Function<*>?,
    val param7: Any?,
    val param8: Any?,
    val param9: Int,
    val param10: Int,
    val param11: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * Tags the instance 2 and stores the arguments out of parameter order; for example, onClick
     * goes to param3 and setTitleSettings goes to param2. Branch 2 undoes this mapping, so
     * HomeAnshin receives them in this constructor's order. modifier must be non-null, because
     * that branch casts it to a non-null Modifier.
     */
    constructor(
        state: TabOsusumeViewModel.HomeAnshinUiState.Success?,
        onClick: Function1<*, *>?,
        onNavigateToUrl: Function3<*, *, *, *>?,
        setTitleSettings: Function1<*, *>?,
        onClickTitle: Function1<*, *>?,
        modifier: Modifier?,
        scrollState: ScrollableState?,
        setPreviousPosition: Function1<*, *>?,
        nAgencyEntrance: Function2<*, *, *>?,
        changed: Int,
        defaults: Int,
    ) : this(
        2,
        state,
        setTitleSettings,
        onClick,
        modifier,
        onClickTitle,
        onNavigateToUrl,
        nAgencyEntrance,
        scrollState,
        changed,
        defaults,
        setPreviousPosition,
    )

    /**
     * Tags the instance 3 and also scatters its arguments: onClickItem goes to param2,
     * onClickVersionUp to param3, headerContent to param4 and setPreviousPosition to param11. The
     * four click handlers must be non-null, because the shelf branch casts them to non-null
     * function types.
     */
    constructor(
        pontaPassPremiumDealState: TabOsusumeViewModel.PontaPassPremiumDealState.Success?,
        onClickVersionUp: Function2<*, *, *>?,
        onClickTitle: Function2<*, *, *>?,
        onClickItem: Function3<*, *, *, *>?,
        onClickCampaignBanner: Function3<*, *, *, *>?,
        scrollState: ScrollableState?,
        setPreviousPosition: Function1<*, *>?,
        headerContent: Function3<*, *, *, *>?,
        footerContent: Function3<*, *, *, *>?,
        changed: Int,
        defaults: Int,
    ) : this(
        3,
        pontaPassPremiumDealState,
        onClickItem,
        onClickVersionUp,
        headerContent,
        onClickCampaignBanner,
        onClickTitle,
        footerContent,
        scrollState,
        changed,
        defaults,
        setPreviousPosition,
    )

    /**
     * Stores the dialog arguments in parameter order, with message last in param11. The caller's
     * caseIndex must be 0 for a String message or 1 for a ComposableLambda message, because any
     * other value routes to branches that expect different fields.
     */
    constructor(
        onDismissRequest: Function0<*>?,
        confirmButton: String?,
        onClickConfirmButton: Function0<*>?,
        modifier: Modifier?,
        dismissButton: String?,
        onClickDismissButton: Function0<*>?,
        properties: DialogProperties?,
        title: String?,
        message: Any?,
        changed: Int,
        defaults: Int,
        caseIndex: Int,
    ) : this(
        caseIndex,
        onDismissRequest,
        confirmButton,
        onClickConfirmButton,
        modifier,
        dismissButton,
        onClickDismissButton,
        properties,
        title,
        changed,
        defaults,
        message,
    )

    /**
     * A null kept in a field that is cast to a non-nullable type throws when invoke runs, not when
     * the instance is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        // Only tags 0, 1 and 2 have their own branches, and every other tag, including the 3 set
        // by the deal-state constructor, falls to else.
        when (caseIndex) {
            // confirmButton in param2 must be non-null. The stored changed mask gets bit 0 set
            // before updateChangedFlags, so 8 becomes 9.
            0 -> AlertDialogWithTextBody(
                param1 as () -> Unit,
                param2 as String,
                param3 as () -> Unit,
                param4 as Modifier?,
                param5 as String?,
                param6 as (() -> Unit)?,
                param7 as DialogProperties?,
                param8 as String?,
                param11 as String?,
                p1,
                updateChangedFlags(param9 or 1),
                param10,
            )

            // Uses the same field layout as branch 0, but the message body is a ComposableLambda
            // and must be non-null.
            1 -> AlertDialogWithTextButtons(
                param1 as () -> Unit,
                param2 as String,
                param3 as () -> Unit,
                param4 as Modifier?,
                param5 as String?,
                param6 as (() -> Unit)?,
                param7 as DialogProperties?,
                param8 as String?,
                param11 as ComposableLambda,
                p1,
                updateChangedFlags(param9 or 1),
                param10,
            )

            2 -> HomeAnshin(
                param1 as TabOsusumeViewModel.HomeAnshinUiState.Success,
                param3 as ((Any?) -> Unit)?,
                param6 as ((Any?, Any?, Any?) -> Unit)?,
                param2 as ((Any?) -> Unit)?,
                param5 as ((Any?) -> Unit)?,
                param4 as Modifier,
                param8 as ScrollableState?,
                param11 as ((Any?) -> Unit)?,
                param7 as ((Composer, Int) -> Unit)?,
                p1,
                updateChangedFlags(param9 or 1),
                param10,
            )

            else -> PontaPassPremiumDealShelf(
                param1 as TabOsusumeViewModel.PontaPassPremiumDealState.Success,
                param3 as (Any?, Any?) -> Unit,
                param6 as (Any?, Any?) -> Unit,
                param2 as (Any?, Any?, Any?) -> Unit,
                param5 as (Any?, Any?, Any?) -> Unit,
                param8 as ScrollableState?,
                param11 as ((Any?) -> Unit)?,
                param4 as ((Any?, Any?, Any?) -> Unit)?,
                param7 as ((Any?, Any?, Any?) -> Unit)?,
                p1,
                updateChangedFlags(param9 or 1),
                param10,
            )
        }
    }
}
