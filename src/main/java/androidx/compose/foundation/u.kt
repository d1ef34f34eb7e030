/*
 * Packs up to three captured values, a changed bitmask and a case number into one two-argument
 * function object, so many different composable calls can be replayed later through the same
 * invoke(Composer, Int) signature. The secondary constructors only reorder their arguments into
 * first, second and third, which lets each call site pass values in its own order while invoke
 * reads them back by field. On invoke, caseId picks one target, the captured fields are cast to
 * that target's parameter types, and p1 must be a Composer. Cases 0 to 10 also forward p2 and the
 * stored changed value as they are, while later cases ignore p2 and derive fresh flags from
 * changed.
 */
package androidx.compose.foundation

import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.material3.ExposedDropdownMenu_androidKt
import androidx.compose.material3.SegmentedButtonKt
import androidx.compose.material3.TimePickerDialogKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.core.model.LightDarkUrl
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.SmartpassColor
import com.lanretix.smartpass.ui.SmartpassThemeKt
import com.lanretix.smartpass.ui.SmartpassTypography
import com.lanretix.smartpass.ui.ai.AiChatDialogComposeKt
import com.lanretix.smartpass.ui.component.SnackbarHostKt
import com.lanretix.smartpass.ui.component.SnackbarHostState
import com.lanretix.smartpass.ui.coupon.CouponBarcodeBottomSheetKt
import com.lanretix.smartpass.ui.coupon.CouponBarcodePontaCardUiState
import com.lanretix.smartpass.ui.coupon.CouponDetailActionLambda
import com.lanretix.smartpass.ui.coupon.CouponDetailBarcodeScreenOldKt
import com.lanretix.smartpass.ui.favorite.FavoriteMusicComponentsKt
import com.lanretix.smartpass.ui.help.ActionDispatcher
import com.lanretix.smartpass.ui.help.HelpScreenKt
import com.lanretix.smartpass.ui.help.HelpViewModel
import com.lanretix.smartpass.ui.help.version.VersionInfoScreenKt
import com.lanretix.smartpass.ui.help.version.VersionInfoViewModel
import com.lanretix.smartpass.ui.home.daily.HomeDailyItemKt
import com.lanretix.smartpass.ui.home.ponta.PontaCardComposeKt
import com.lanretix.smartpass.ui.home.ponta.PontaCardDialogDismissAction
import com.lanretix.smartpass.ui.home.ponta.PontaCardViewModel
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogComposeKt
import com.lanretix.smartpass.ui.home.ponta.PontaPointNotLinkedBottomSheetKt
import com.lanretix.smartpass.ui.home.ponta.PontaShelfVariantAKt
import com.lanretix.smartpass.ui.home.ponta.PontaState
import com.lanretix.smartpass.ui.home.promotion.LawsonPromotionComposeKt
import com.lanretix.smartpass.ui.maintenance.MaintenanceScreenKt
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeDialogKt
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeErrorScreenKt
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeViewModel
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponSelectionDialogKt
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel
import kotlin.Function
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function5

/** Restart lambda shared by several composables; [caseId] selects which one is invoked again. */
class u(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val changed: Int,
    @JvmField val caseId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Stores the second and third values by name despite their swapped order, so u(a, c, b, flags,
     * id, true) ends up with second = b and third = c. The Boolean is not read; it gives this
     * overload a signature distinct from the primary constructor, whose other five parameter types
     * are the same.
     */
    constructor(first: Any?, third: Any?, second: Any?, changed: Int, caseId: Int, swapped: Boolean) :
        this(first, second, third, changed, caseId)

    /**
     * Takes the Modifier last and stores it as first, which is where cases 21, 23 and 24 read it
     * back with a cast to Modifier; the typed parameters narrow what callers can pass, but the
     * fields stay Any?.
     */
    constructor(second: Any?, third: Function<*>?, first: Modifier?, changed: Int, caseId: Int) :
        this(first, second, third, changed, caseId)

    /**
     * Puts the String-typed value in second, matching cases 12, 26, 27 and the else branch, which
     * cast second to String.
     */
    constructor(second: String?, first: Any?, third: Function<*>?, changed: Int, caseId: Int) :
        this(first, second, third, changed, caseId)

    /**
     * Returns whatever the selected target returns for cases 0 to 10 and Unit for the rest. A
     * wrong-typed value in any field the chosen case reads, or a p1 that is not a Composer, fails
     * at its cast; in cases 0 to 10 a null p2 also fails, because it is cast to the non-null Int.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only caseId chooses the branch, so one instance always runs the same target, and any
        // value outside 0 to 28, negative ones included, falls through to the final else branch.
        return when (caseId) {
            // Cases 0 to 10 hand both changed and p2 to the target unmodified.
            0 -> CanvasKt.a(first as Modifier, second as String, third as Function1<*, *>, changed, p1 as Composer, p2 as Int)
            1 -> DefaultTextContextMenuDropdownProvider_androidKt.d(first as TextContextMenuSession, second as TextContextMenuDataProvider, third as Function0<*>, changed, p1 as Composer, p2 as Int)
            2 -> BasicTextContextMenuProviderKt.f(first as ProvidableCompositionLocal<*>, second as Function5<*, *, *, *, *, *>, third as Function2<*, *, *>, changed, p1 as Composer, p2 as Int)
            3 -> AndroidSelectionHandles_androidKt.c(first as OffsetProvider, second as Alignment, third as Function2<*, *, *>, changed, p1 as Composer, p2 as Int)
            4 -> ExposedDropdownMenu_androidKt.a(first as View, second as Density, third as Function0<*>, changed, p1 as Composer, p2 as Int)
            5 -> SegmentedButtonKt.i(first as Function2<*, *, *>, second as Function2<*, *, *>, third as PaddingValues, changed, p1 as Composer, p2 as Int)
            6 -> TimePickerDialogKt.c(first as Function2<*, *, *>, second as Function2<*, *, *>, third as Function3<*, *, *, *>, changed, p1 as Composer, p2 as Int)
            // second and third go through uncast, so this case accepts any values for them, null
            // included; only first must be a ComposableLambdaImpl.
            7 -> ComposableLambdaImpl.l(first as ComposableLambdaImpl, second, third, changed, p1 as Composer, p2 as Int)
            8 -> RetainedValuesStoreRegistry.b(first as RetainedValuesStoreRegistry, second, third as Function2<*, *, *>, changed, p1 as Composer, p2 as Int)
            // Cases 9 and 10 call two different functions of the same class, one with a start/stop
            // scope and one with a resume/pause scope, so using the wrong caseId fails at the cast
            // of second.
            9 -> LifecycleEffectKt.m(first as LifecycleOwner, second as LifecycleStartStopEffectScope, third as Function1<*, *>, changed, p1 as Composer, p2 as Int)
            10 -> LifecycleEffectKt.f(first as LifecycleOwner, second as LifecycleResumePauseEffectScope, third as Function1<*, *>, changed, p1 as Composer, p2 as Int)
            11 -> {
                // From here on p2 is never read. The flags are rebuilt on each invocation from the
                // stored changed with its lowest bit set, for example 0b0110 or 1 = 0b0111, and
                // then passed through updateChangedFlags; changed itself is never modified, so
                // repeated invocations start from the same value.
                SmartpassThemeKt.SmartpassTheme(first as SmartpassColor, second as SmartpassTypography, third as ComposableLambda, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            12 -> {
                // first must be exactly Modifier.Companion, not any other Modifier, or the cast
                // fails; cases 13 and 19 apply the same strict cast.
                AiChatDialogComposeKt.AiChatDialogContent(second as String, first as Modifier.Companion, third as Function0<*>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            13 -> {
                SnackbarHostKt.SnackbarHost(first as SnackbarHostState, second as Modifier.Companion, third as ComposableLambda, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            14 -> {
                // Cases 14 and 15 share the CouponBarcodePontaCardUiState in third but differ in
                // the callback types of first and second, so the caseId has to match the kind of
                // callbacks that were captured.
                CouponBarcodeBottomSheetKt.CouponBarcodePontaCard(first as Function0<*>, second as Function0<*>, third as CouponBarcodePontaCardUiState, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            15 -> {
                CouponDetailBarcodeScreenOldKt.CouponDetailPontaCard(first as CouponDetailActionLambda, second as CouponDetailActionLambda, third as CouponBarcodePontaCardUiState, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            16 -> {
                // third is passed before second, so the callback stored as third becomes the
                // target's second argument; case 25 and the else branch reorder the fields the
                // same way.
                FavoriteMusicComponentsKt.MusicSortHeader(first as MusicManager.FavoriteSortType, third as Function1<*, *>, second as Function1<*, *>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            17 -> {
                HelpScreenKt.HelpScreen(first as HelpViewModel, second as Function0<*>, third as ActionDispatcher, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            18 -> {
                VersionInfoScreenKt.VersionInfoScreen(first as VersionInfoViewModel, second as Function0<*>, third as Function1<*, *>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            19 -> {
                HomeDailyItemKt.HomeDailyItemIcon(first as Painter, second as String, third as Modifier.Companion, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            20 -> {
                // first is not read in this case; only second and third reach the target.
                PontaCardComposeKt.PontaCard(second as PontaCardViewModel, third as PontaCardDialogDismissAction, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            21 -> {
                PontaDirectEntryDialogComposeKt.DirectEntryButton(second as PontaPassBoost.ButtonData, third as Function2<*, *, *>, first as Modifier, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            22 -> {
                PontaPointNotLinkedBottomSheetKt.PontaPointNotConnectedContents(first as ColumnScope, second as Function0<*>, third as Function0<*>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            23 -> {
                PontaShelfVariantAKt.PointGachaError(second as PontaState.PointGacha.Error, third as Function1<*, *>, first as Modifier, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            24 -> {
                LawsonPromotionComposeKt.LawsonPromotionImage(second as LightDarkUrl, third as Function0<*>, first as Modifier, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            25 -> {
                MaintenanceScreenKt.MaintenanceScreen(first as Maintenance, third as Function1<*, *>, second as Function0<*>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            26 -> {
                MaintenanceScreenKt.MaintenanceTextLink(second as String, first as Maintenance.TextLink, third as Function1<*, *>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            27 -> {
                MultipleCouponBarcodeDialogKt.MultipleCouponBarcodeDialog(second as String, first as Function0<*>, third as Function0<*>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            28 -> {
                MultipleCouponBarcodeErrorScreenKt.MultipleCouponBarcodeErrorContent(first as MultipleCouponBarcodeViewModel.UiState.PartialCouponError.ErrorInfo, second as PaddingValues, third as Function0<*>, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
            else -> {
                // Reached by caseId 29 and by every other value not matched above; third supplies
                // the error type and second the String.
                MultipleCouponSelectionDialogKt.IssueFailedDialog(first as TabMultipleCouponSelectionViewModel, third as TabMultipleCouponSelectionViewModel.DialogState.IssueFailed.ErrorType, second as String, p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1))
                Unit
            }
        }
    }
}
