/*
 * Packs one of seventeen calls that take a Composer into a single two-argument function object,
 * chosen by the integer d. The five captured values f to j and the flags e are fixed at
 * construction. invoke receives the Composer and a changed-flags Int, casts each captured value to
 * the parameter type the chosen target expects, and forwards them. Cases 0 to 2 pass the incoming
 * flags through alongside e, while the remaining cases ignore them and build flags from e. Each
 * value must sit in the slot the matching case reads, or the casts fail.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.ui.component.AlertDialogWithConfirm
import com.lanretix.smartpass.ui.component.LambdaDispatch
import com.lanretix.smartpass.ui.component.ListItemWithContent
import com.lanretix.smartpass.ui.enquete.EndEnqueteClickAction
import com.lanretix.smartpass.ui.enquete.UiState
import com.lanretix.smartpass.ui.enquete.enqueteContent
import com.lanretix.smartpass.ui.help.version.VersionInfoContent
import com.lanretix.smartpass.ui.home.banner.BannerClickAction
import com.lanretix.smartpass.ui.home.pppd.ItemClickAdapter
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealClickHandler
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealShelfPanels
import com.lanretix.smartpass.ui.home.pppd.VersionUpPanel
import com.lanretix.smartpass.ui.home.promotion.LawsonPromotion
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.ui.home.recommend.RecommendationCard
import com.lanretix.smartpass.ui.home.weekly.CouponImage
import com.lanretix.smartpass.ui.main.CaseSwitchFunction
import com.lanretix.smartpass.ui.notificationdialog.showRationaleImage
import com.lanretix.smartpass.ui.pickablecoupon.CouponPeriodGroupColumn
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponSelectViewModel
import com.lanretix.smartpass.ui.pickablecoupon.coursePanel
import com.lanretix.smartpass.ui.search.SearchCategoryContent
import com.lanretix.smartpass.ui.settings.push.PushSettingNavigationCallback
import com.lanretix.smartpass.ui.settings.push.PushSettingScreen
import com.lanretix.smartpass.ui.settings.push.PushSettingViewModel

/**
 * Shared restart lambda for several composables: [d] selects the target,
 * [f] to [j] hold the captured arguments and [e] the changed flags.
 */
class o(
    @JvmField val f: Any?,
    @JvmField val g: Any?,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val j: Any?,
    @JvmField val e: Int,
    @JvmField val d: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Arguments arrive in the order f, h, i, g, j, which is the order case 2 hands them to n, so a
     * caller lists them as n expects. d is fixed at 2, so objects built this way always take that
     * branch.
     */
    constructor(f: ComposableLambdaImpl, h: Any?, i: Any?, g: Any?, j: Any?, e: Int) : this(f, g, h, i, j, e, 2)

    /**
     * Generic casts such as Transition<Any?> or List<Nothing> check only the raw class at runtime,
     * so a wrong type argument passes here and fails later inside the callee. A wrong raw type, or
     * a null in a non-null slot, throws at the cast itself.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? = when (d) {
        // The incoming changed value goes straight through, and e travels as its own argument,
        // unlike cases 3 onward.
        0 -> {
            val composer = first as Composer
            val changed = second as Int
            b(
                f as Transition<Any?>,
                g as Transition<Any?>.TransitionAnimationState<Any?, AnimationVector>,
                h,
                i,
                j as FiniteAnimationSpec<Any?>,
                e,
                composer,
                changed
            )
        }
        // Each of the five slots must hold a function; the cast only checks that it is a
        // two-argument function, not its parameter types.
        1 -> {
            val composer = first as Composer
            val changed = second as Int
            androidx.compose.material3.b(
                f as (Composer, Int) -> Unit,
                g as (Composer, Int) -> Unit,
                h as (Composer, Int) -> Unit,
                i as (Composer, Int) -> Unit,
                j as (Composer, Int) -> Unit,
                e,
                composer,
                changed
            )
        }
        2 -> {
            val composer = first as Composer
            val changed = second as Int
            // Slots go out as f, h, i, g, j, matching the secondary constructor's parameter order
            // rather than the field order.
            ComposableLambdaImpl.n(f as ComposableLambdaImpl, h, i, g, j, e, composer, changed)
        }
        3 -> {
            val composer = first as Composer
            // The incoming Int is cast only to confirm its type and is then discarded; the flags
            // passed on come from e.
            second as Int
            // e or 1 keeps the stored flags and sets bit 0 before updateChangedFlags adjusts them:
            // e = 6 gives 7, and e = 7 stays 7. h must be the Modifier.Companion object itself, so
            // a chained modifier fails this cast.
            AlertDialogWithConfirm(
                f as () -> Unit,
                g as ComposableLambda,
                h as Modifier.Companion,
                i as DialogProperties?,
                j as String?,
                composer,
                updateChangedFlags(e or 1)
            )
            // The explicit Unit makes this branch yield Unit whatever the callee returns; cases 0
            // to 2 instead yield the callee's own result.
            Unit
        }
        4 -> {
            val composer = first as Composer
            second as Int
            // g must again be the bare Modifier.Companion, while the three trailing lambdas may be
            // null.
            ListItemWithContent(
                f as ComposableLambda,
                g as Modifier.Companion,
                h as ComposableLambda?,
                i as ComposableLambda?,
                j as ComposableLambda?,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        5 -> {
            val composer = first as Composer
            second as Int
            // i must be a three-argument function; only its arity is checked, not its parameter
            // types.
            enqueteContent(
                f as UiState.Success,
                g as () -> Unit,
                h as () -> Unit,
                i as (Any?, Any?, Any?) -> Unit,
                j as EndEnqueteClickAction,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        6 -> {
            val composer = first as Composer
            second as Int
            // The two lists are checked only for being List instances, so lists with elements of
            // any type pass this cast.
            VersionInfoContent(
                f as () -> Unit,
                g as String,
                h as List<Nothing>,
                i as List<Nothing>,
                j as (Any?) -> Unit,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        7 -> {
            val composer = first as Composer
            second as Int
            // Only j may be null here; the other four slots must be non-null.
            PontaPassPremiumDealShelfPanels(
                f as List<Nothing>,
                g as PaddingValues,
                h as PontaPassPremiumDealClickHandler,
                i as ScrollableState,
                j as ItemClickAdapter?,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        8 -> {
            val composer = first as Composer
            second as Int
            // Uses the same slot layout as case 7, except that f holds one VersionUp setting
            // instead of a list and h holds a LambdaDispatch.
            VersionUpPanel(
                f as PontaPassPremiumDealFrameSetting.VersionUp,
                g as PaddingValues,
                h as LambdaDispatch,
                i as ScrollableState,
                j as ItemClickAdapter?,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        9 -> {
            val composer = first as Composer
            second as Int
            // f holds a single-argument callback and i a no-argument one, and the modifier sits in
            // j.
            LawsonPromotion(
                f as (Any?) -> Unit,
                g as PromotionState.Content,
                h as PaddingValues,
                i as () -> Unit,
                j as Modifier,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        10 -> {
            val composer = first as Composer
            second as Int
            // h may be null, while f and g must be non-null strings.
            RecommendationCard(
                f as String,
                g as String,
                h as String?,
                i as BannerClickAction,
                j as Modifier,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        11 -> {
            val composer = first as Composer
            second as Int
            // g may be null, but the image string in f must not be.
            CouponImage(
                f as String,
                g as String?,
                h as PaddingValues,
                i as (Any?) -> Unit,
                j as Modifier,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        12 -> {
            val composer = first as Composer
            second as Int
            // Only f, g and j are read, and h and i are ignored in this branch, so the modifier
            // must sit in j rather than in the next free slot.
            showRationaleImage(
                f as String,
                g as ImageLoader?,
                j as Modifier,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        13 -> {
            val composer = first as Composer
            second as Int
            // f may be null as well as true or false, and the two UiState values come from the
            // detail view model.
            CouponPeriodGroupColumn(
                f as Boolean?,
                g as PickableCouponDetailViewModel.UiState.UsedCoupon,
                h as PickableCouponDetailViewModel.UiState.CouponPeriodGroup,
                i as (Any?) -> Unit,
                j as Modifier,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        14 -> {
            val composer = first as Composer
            second as Int
            // The three callback slots h, i and j are nullable, so any of them can be left empty.
            coursePanel(
                f as PickableCouponSelectViewModel.UiState.Item,
                g as Modifier,
                h as ((Any?) -> Unit)?,
                i as ((Any?) -> Unit)?,
                j as ((Any?) -> Unit)?,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        15 -> {
            val composer = first as Composer
            second as Int
            // f names the search package's UiState in full, because the imported UiState is the
            // enquete one.
            SearchCategoryContent(
                f as com.lanretix.smartpass.ui.search.UiState,
                g as () -> Unit,
                h as (Any?) -> Unit,
                i as (Any?, Any?) -> Unit,
                j as (Any?, Any?) -> Unit,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
        else -> {
            // Any d outside 0 to 15, including negative values, lands here and calls
            // PushSettingScreen.
            val composer = first as Composer
            second as Int
            // i and j must both be PushSettingNavigationCallback instances, and h a
            // CaseSwitchFunction.
            PushSettingScreen(
                f as PushSettingViewModel,
                g as () -> Unit,
                h as CaseSwitchFunction,
                i as PushSettingNavigationCallback,
                j as PushSettingNavigationCallback,
                composer,
                updateChangedFlags(e or 1)
            )
            Unit
        }
    }
}
