/*
 * Packs many unrelated zero-argument callbacks into one Function0 class. Each instance holds a
 * variant number and two captured values. invoke picks the branch for that variant, casts the
 * captured values to the types that branch expects, and runs it. Variants 0 to 10 only forward
 * both values to a helper function and return its result. Variant 11 decodes an image through
 * ImageDecoder. The rest update UI state, send analytics events or call caller callbacks, and
 * return Unit. A value of the wrong type for its variant fails with ClassCastException only when
 * invoke runs, not when the object is built.
 */
package app.lambdas

import android.content.Context
import android.graphics.ImageDecoder
import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NextFrameEndCallbackQueue
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.retain.RetainKt
import androidx.compose.runtime.retain.RetainedValueHolder
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.ui.geometry.Offset
import coil.decode.FrameDelayRewritingSource
import coil.decode.GifDecodeUtils
import coil.decode.ImageDecoderDecoder
import coil.decode.`ImageDecoderDecoder$decode$lambda$3$$inlined$decodeDrawable$1`
import coil.decode.SourceImageSource
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproRepository
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.daily.EditDailyContentsDragAndDropState
import com.lanretix.smartpass.ui.daily.EditDailyContentsItem
import com.lanretix.smartpass.ui.favorite.FavoriteTextLinkItem
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListFragment
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListViewModel
import com.lanretix.smartpass.ui.help.version.VersionInfoViewModel
import com.lanretix.smartpass.ui.home.HomeUrlAction
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import com.lanretix.smartpass.ui.location.LocationSettingActionHandler
import com.lanretix.smartpass.ui.location.LocationSettingViewModel
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel
import com.lanretix.smartpass.ui.policy.ActivityAction
import com.lanretix.smartpass.ui.policy.Link
import com.lanretix.smartpass.ui.policy.PolicyAnalyticsLambda
import com.lanretix.smartpass.ui.policy.PrivacyPolicyViewModel
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import okio.Okio
import okio.RealBufferedSource
import java.util.Date

/**
 * captured0 and captured1 are read differently in each variant, so their order matters: variant 16
 * expects the drag state first and the callback second, while variant 19 expects the UI state
 * first and the fragment second.
 */
class LambdaDispatcher(
    val variant: Int,
    val captured0: Any?,
    val captured1: Any?,
) : Function0<Any?> {
    /**
     * The when matches exact numbers with no range check, so any variant outside 0 to 28,
     * negatives included, reaches the else branch.
     */
    override fun invoke(): Any? = when (variant) {
        0 -> ReproRepository.formatDateProperty(captured0 as String, captured1 as Date)
        1 -> AnimateAsStateKt.a(captured0 as Channel<Any?>, captured1)
        2 -> LazyStaggeredGridItemProviderKt.a(captured0 as State<Any?>, captured1 as LazyStaggeredGridState)
        3 -> TextFieldSelectionState.f(captured0 as TextFieldSelectionState, captured1 as Handle)
        4 -> SelectionManager_androidKt.f(captured0 as SelectionManager, captured1 as MutableState<*>)
        5 -> TextFieldSelectionManager_androidKt.k(captured0 as TextFieldSelectionManager, captured1 as MutableState<*>)
        6 -> ComposerImpl.f(captured0 as ComposerImpl, captured1 as MovableContentStateReference)
        7 -> NextFrameEndCallbackQueue.a(captured0 as NextFrameEndCallbackQueue, captured1 as () -> Unit)
        8 -> Recomposer.e(captured0 as MutableScatterSet<*>, captured1 as ControlledComposition)
        9 -> RetainKt.a(captured0 as RetainedValueHolder, captured1 as RetainedValuesStore)
        10 -> CompositionErrorContextImpl.a(captured0 as CompositionErrorContextImpl, captured1)
        11 -> run {
            // outputRef starts empty and is passed to the decode listener along with the
            // BooleanRef; the finally block closes whatever ImageDecoder it holds by then and
            // skips closing when it is still null.
            val ref = captured1 as Ref.BooleanRef
            val outputRef = Ref.ObjectRef<ImageDecoder>()
            val decoder = captured0 as ImageDecoderDecoder

            // imageSource is a var because the GIF path may replace it; the finally block closes
            // whichever source was finally used.
            var imageSource = decoder.a
            // The GIF wrapping is only attempted when decoder.c is true.
            if (decoder.c) {
                // GIF sources are wrapped so their frame delays are rewritten while being read.
                if (GifDecodeUtils.a(imageSource.f())) {
                    val source: RealBufferedSource = Okio.d(FrameDelayRewritingSource(imageSource.f()))
                    val context: Context = decoder.b.a
                    // The replacement source is built over the wrapped buffered stream, so
                    // ImageDecoder reads the rewritten bytes rather than the original ones.
                    imageSource = SourceImageSource(source, coil.decode.b(context, 1), null)
                }
            }

            // The finally block runs whether decoding succeeds or throws, so decoder and source
            // are closed on both paths; the decoded Drawable is the value this variant returns.
            try {
                ImageDecoder.decodeDrawable(
                    decoder.b(imageSource),
                    `ImageDecoderDecoder$decode$lambda$3$$inlined$decodeDrawable$1`(outputRef, decoder, ref)
                )
            } finally {
                outputRef.element?.close()
                imageSource.close()
            }
        }
        // Variants 12 to 15, 18, 24 and 26 each pass one captured item to a captured callback; 14
        // passes only the policy content out of the UI state, and 15 first wraps contentsId in
        // DailyContentsId.
        12 -> run {
            val item = captured1 as PontaAiChatItem.SimpleOptionItem
            (captured0 as (PontaAiChatItem.SimpleOptionItem) -> Unit).invoke(item)
            Unit
        }
        13 -> run {
            val item = captured1 as PontaAiChatItem.InputOptionItem
            (captured0 as (PontaAiChatItem.InputOptionItem) -> Unit).invoke(item)
            Unit
        }
        14 -> run {
            val uiState = captured1 as AiChatUiState.PrivacyPolicy
            (captured0 as (PolicyContentInfo.PolicyContent) -> Unit).invoke(uiState.policyContent)
            Unit
        }
        15 -> run {
            (captured0 as (DailyContentsId) -> Unit).invoke(DailyContentsId((captured1 as EditDailyContentsItem).contentsId))
            Unit
        }
        16 -> run {
            // The current id list goes to the callback before the drag is cleared, so the callback
            // sees the final order; then draggedId and the start offset are reset so no drag stays
            // active.
            val onDrop = captured0 as EditDailyContentsDragAndDropState
            (captured1 as (List<*>) -> Unit).invoke(onDrop.itemIds.value)
            onDrop.draggedId.value = null
            onDrop.dragStartOffset.value = Offset.Zero
            Unit
        }
        17 -> run {
            // This differs from variant 16 only in that the id list comes from captured1 and goes
            // to onIdsSwapped; the same reset follows.
            val onDrop = captured0 as EditDailyContentsDragAndDropState
            onDrop.onIdsSwapped(captured1 as List<String>)
            onDrop.draggedId.value = null
            onDrop.dragStartOffset.value = Offset.Zero
            Unit
        }
        18 -> run {
            val onLinkClick = captured1 as FavoriteTextLinkItem
            (captured0 as (String, String) -> Unit).invoke(
                onLinkClick.linkUrl,
                onLinkClick.textLinkName
            )
            Unit
        }
        19 -> run {
            val uiState = captured0 as TabFavoriteMusicListViewModel.UiState
            val fragment = captured1 as TabFavoriteMusicListFragment
            // In editing mode the action toggles selection; in any other state it emits a Back
            // event instead.
            if (uiState is TabFavoriteMusicListViewModel.UiState.Success && uiState.isEditing) {
                // update can rerun its lambda when another writer changes the flow first, so the
                // new state is built from the value passed in, and Success and isEditing are
                // checked again on it.
                fragment.viewModel.uiStateFlow.update { state ->
                    if (state is TabFavoriteMusicListViewModel.UiState.Success && state.isEditing) {
                        // Each item is copied with its new isSelected flag, so the old state keeps
                        // its items and the new state differs from it. For example, 3 of 3
                        // selected gives all false, and 2 of 3 gives all true. An empty list
                        // counts as all selected, so nothing changes.
                        // Deselects everything when all items are selected, otherwise selects all.
                        val musicList = if (state.musicList.all { it.isSelected }) {
                            state.musicList.map { it.copy(isSelected = false) }
                        } else {
                            state.musicList.map { it.copy(isSelected = true) }
                        }
                        state.copy(musicList = musicList)
                    } else {
                        state
                    }
                }
            } else {
                // Back is added to the existing events collection rather than replacing it, so
                // events that are still pending are kept.
                fragment.viewModel.uiEventsFlow.update { it + TabFavoriteMusicListViewModel.UiEvent.Back }
            }
            Unit
        }
        20 -> run {
            // The back-button event is logged with a fixed screen-name label before the caller's
            // back callback runs.
            AnalyticsComponent.sendBackButtonEvent(
                (captured0 as VersionInfoViewModel).context,
                "バージョン情報画面"
            )
            (captured1 as () -> Unit).invoke()
            Unit
        }
        21 -> run {
            val titleData = captured0 as HomeTitleSettings.TitleData
            val onClick = captured1 as (String) -> Unit
            // takeIf keeps the link only when isNotNullOrEmpty accepts it; otherwise the tap does
            // nothing, and a kept link is handed to the shared ClickThrottle rather than passed
            // straight to onClick.
            val linkUrl = titleData.linkUrl.takeIf { it.isNotNullOrEmpty() }
            if (linkUrl != null) {
                ClickThrottle.instance.throttleClick(
                    HomeUrlAction(
                        0,
                        linkUrl,
                        onClick
                    )
                )
            }
            Unit
        }
        22 -> run {
            val start = captured1 as LocationSettingViewModel
            (captured0 as LocationSettingActionHandler).invoke()
            val close = start.context.getString(
                R.string.location_setting_clear_setting
            )
            AnalyticsComponent.getInstance(start.context).getFirebaseEvent()
                .send(FirebaseAnalyticsCustomEvent.ListItemTap, DailyItemActionHandler(close, 9))
            Unit
        }
        23 -> run {
            val viewModel = captured0 as LocationSettingViewModel

            (captured1 as MutableState<Boolean>).value = false
            val context: Context = viewModel.rationaleDialogAnalytics.context
            val label = context.getString(R.string.common_close)
            AnalyticsComponent.getInstance(context).getFirebaseEvent().send(
                FirebaseAnalyticsCustomEvent.SmpsDialogTap,
                DailyItemActionHandler(label, 7)
            )
            Unit
        }
        24 -> run {
            val invoke = captured0 as (String) -> Unit
            invoke.invoke((captured1 as Maintenance.TextLink).url)
            Unit
        }
        25 -> run {
            val item = captured0 as TabMyPageViewModel.ParentMenuItem
            // A parent item with children toggles its expanded state. One without children opens
            // its url, and does nothing when url is null. A null view model makes either path a
            // no-op.
            val empty = item.children.isEmpty()
            val viewModel = captured1 as TabMyPageViewModel?
            if (!empty) {
                if (viewModel != null) {
                    val id = item.menuId
                    val flow = viewModel.menuStateFlow
                    val value = flow.value
                    // Only a Success state carries expandIds; in any other state the tap is
                    // ignored.
                    if (value is TabMyPageViewModel.MenuUiState.Success) {
                        // Collapses the menu when it is expanded, otherwise expands it.
                        val expandIds = if (value.expandIds.contains(id)) {
                            value.expandIds - id
                        } else {
                            value.expandIds + id
                        }
                        // A new Success object is assigned so the flow gets a changed value; with
                        // expandIds {a}, tapping a stores {} and tapping b stores {a, b}.
                        flow.value = TabMyPageViewModel.MenuUiState.Success(value.menu, expandIds)
                    }
                }
            } else {
                val url = item.url
                if (url != null) {
                    if (viewModel != null) {
                        // Analytics is sent before navigation, with the menu name as its label.
                        viewModel.analyticsComponent.getFirebaseEvent()
                            .send(FirebaseAnalyticsCustomEvent.Tap, DailyItemActionHandler(item.menuName, 12))
                    }
                    if (viewModel != null) {
                        viewModel.onMenuUrlClick(url)
                    }
                }
            }
            Unit
        }
        26 -> run {
            (captured0 as (Link) -> Unit).invoke(captured1 as Link)
            Unit
        }
        27 -> run {
            val viewModel = captured0 as PrivacyPolicyViewModel
            // Logout happens before the tap is logged and the activity action runs; variant 28
            // only logs the tap and clears the dialog flag, and passes 0 instead of 1 to
            // PolicyAnalyticsLambda.
            viewModel.loginManager.logout()
            viewModel.firebaseEvent
                .send(FirebaseAnalyticsCustomEvent.Tap, PolicyAnalyticsLambda(viewModel, 1))
            (captured1 as ActivityAction).invoke()
            Unit
        }
        28 -> run {
            val viewModel = captured0 as PrivacyPolicyViewModel
            viewModel.firebaseEvent
                .send(FirebaseAnalyticsCustomEvent.Tap, PolicyAnalyticsLambda(viewModel, 0))
            (captured1 as MutableState<Boolean>).value = false
            Unit
        }
        else -> run {
            (captured0 as (CompoundBarcodeView) -> Unit).invoke(captured1 as CompoundBarcodeView)
            // Every unmatched variant lands here, so it must carry a callback that takes a
            // CompoundBarcodeView first and the view itself second.
            Unit
        }
    }
}
