/*
 * Dispatches one composable call chosen by an integer kind, so a single function type can stand in
 * for many call sites. Each call site needs a target object and a changed mask, and both are fixed
 * at construction. The composer arrives as the first invoke argument. Kinds 0 to 4 forward to
 * helper functions together with the second argument; every other kind calls a composable or a
 * Content member with the target as its only input.
 */
package androidx.compose.animation.core

import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Shape
import com.lanretix.smartpass.core.model.ServiceListBubble
import com.lanretix.smartpass.core.model.ServiceListItem
import com.lanretix.smartpass.ui.component.CompactTouchTarget
import com.lanretix.smartpass.ui.coupon.CouponBarcodeActionButton
import com.lanretix.smartpass.ui.coupon.PayButtonClickHandler
import com.lanretix.smartpass.ui.daily.OutsideDisplayPeriodOverlay
import com.lanretix.smartpass.ui.enquete.Enquete
import com.lanretix.smartpass.ui.enquete.stepHeader
import com.lanretix.smartpass.ui.favorite.FavoriteActionButton
import com.lanretix.smartpass.ui.favorite.FavoriteButtonClickHandler
import com.lanretix.smartpass.ui.favorite.FavoriteCategory
import com.lanretix.smartpass.ui.favorite.HistoryHeader
import com.lanretix.smartpass.ui.favorite.list.EmptyMusicList
import com.lanretix.smartpass.ui.home.ponta.PontaFloatView
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeViewModel
import com.lanretix.smartpass.ui.multiplecoupon.PartialCouponErrorItem
import com.lanretix.smartpass.ui.multiplecoupon.SaveOrDiscardChangesDialog
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel
import com.lanretix.smartpass.ui.notificationdialog.NotificationPreDialogComposeView
import com.lanretix.smartpass.ui.qrcode.QrCodePermitView
import com.lanretix.smartpass.ui.services.ServiceBubbleLabel
import com.lanretix.smartpass.ui.services.ServiceListItemView
import com.lanretix.smartpass.ui.setup.PrincipalRetryErrorScreen
import com.lanretix.smartpass.ui.video.ActionButtons
import com.lanretix.smartpass.ui.video.EpisodeInfo
import com.lanretix.smartpass.ui.video.PlayButtonContent
import com.lanretix.smartpass.ui.video.VideoDetailViewModel
import com.lanretix.smartpass.ui.web.StampRallyView

/**
 * target must match the type cast in the branch for kind. changed is the caller's changed-flags
 * mask, and it stays fixed for the life of the instance.
 */
class RenderLambda(val target: Any?, val changed: Int,val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(v1: Any?, v2: Any?): Any? {
        // Both casts run before dispatch, so a non-Composer first argument or a missing or non-Int
        // second argument makes the cast throw, whatever the kind.
        val compos = v1 as Composer
        val i = v2 as Int
        // Kinds 0 to 22 each have their own branch. Any other value, negative ones included, lands
        // on the StampRallyView branch, whose cast fails unless target is that view.
        return when (kind) {
            0 -> InfiniteTransition.a(target as InfiniteTransition, changed, compos, i)
        // Only the Function3 shape is checked here; its parameter types are erased, so a lambda of
        // the wrong types passes this cast.
        1 -> androidx.compose.foundation.lazy.layout.c(target as Function3<*, *, *, *>, changed, compos, i)
        2 -> PagerLazyLayoutItemProvider.a(target as PagerLazyLayoutItemProvider, changed, compos, i)
        3 -> androidx.compose.foundation.text.j(target as TextFieldSelectionManager, changed, compos, i)
        4 -> TextLinkScope.m(target as TextLinkScope, changed, compos, i)
        // Setting the lowest bit before updateChangedFlags marks the call as forced, which Compose
        // treats as a reason to recompose rather than skip. Every branch from here on builds the
        // same mask.
        5 -> CompactTouchTarget(target as ComposableLambda, compos, updateChangedFlags(changed or 1))
        6 -> CouponBarcodeActionButton(target as PayButtonClickHandler, compos, updateChangedFlags(changed or 1))
        7 -> OutsideDisplayPeriodOverlay(target as Shape, compos, updateChangedFlags(changed or 1))
        8 -> stepHeader(target as Enquete.Step, compos, updateChangedFlags(changed or 1))
        9 -> HistoryHeader(target as (Boolean) -> Unit, compos, updateChangedFlags(changed or 1))
        10 -> FavoriteActionButton(target as FavoriteButtonClickHandler, compos, updateChangedFlags(changed or 1))
        11 -> EmptyMusicList(target as FavoriteCategory, compos, updateChangedFlags(changed or 1))
        // View targets are drawn through their Content member, with the same forced mask.
        12 -> (target as PontaFloatView).Content(compos, updateChangedFlags(changed or 1))
        13 -> PartialCouponErrorItem(
            target as MultipleCouponBarcodeViewModel.UiState.PartialCouponError.ErrorInfo,
            compos, updateChangedFlags(changed or 1))
        14 -> SaveOrDiscardChangesDialog(target as TabMultipleCouponSelectionViewModel, compos, updateChangedFlags(changed or 1))
        15 -> (target as NotificationPreDialogComposeView).Content(compos, updateChangedFlags(changed or 1))
        16 -> (target as QrCodePermitView).Content(compos, updateChangedFlags(changed or 1))
        17 -> ServiceBubbleLabel(target as ServiceListBubble, compos, updateChangedFlags(changed or 1))
        18 -> ServiceListItemView(target as ServiceListItem, compos, updateChangedFlags(changed or 1))
        19 -> (target as PrincipalRetryErrorScreen).Content(compos, updateChangedFlags(changed or 1))
        20 -> EpisodeInfo(target as VideoDetailViewModel.UiState.Success.PLayEpisode, compos, updateChangedFlags(changed or 1))
        21 -> PlayButtonContent(target as VideoDetailViewModel.PlayButtonStatus, compos, updateChangedFlags(changed or 1))
        22 -> ActionButtons(target as VideoDetailViewModel.UiState.Success.ContentsDetail, compos, updateChangedFlags(changed or 1))
        else -> (target as StampRallyView).Content(compos, updateChangedFlags(changed or 1))
        }
    }
}
