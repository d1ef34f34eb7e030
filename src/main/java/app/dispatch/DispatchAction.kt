/*
 * Packs many zero-argument callbacks into one class: a kind code picks the behavior and three
 * untyped slots hold its inputs, which invoke casts back to the types that branch expects. A
 * caller builds an instance with one of the constructors and hands it wherever a () -> Any? is
 * wanted, so the work runs only when it is invoked. Many branches simply forward the three values
 * to another function. The rest run UI callbacks, update Compose state, send analytics events and,
 * for card taps, save a tapped list to preferences.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.b
import androidx.compose.foundation.pager.e
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.text.input.internal.p
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.LinkAnnotation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.room.BaseRoomConnectionManager
import com.google.gson.GsonBuilder
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.ui.CustomSnackBar
import com.lanretix.smartpass.abtesting.AbTestEventHandler
import com.lanretix.smartpass.abtesting.FunctionPredicate
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.help.ActionDispatcher
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import com.lanretix.smartpass.ui.location.LocationSettingActionHandler
import com.lanretix.smartpass.ui.location.LocationSettingViewModel
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthViewModel
import com.lanretix.smartpass.ui.policy.ActivityAction
import com.lanretix.smartpass.ui.policy.PrivacyPolicyViewModel
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewViewModel
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager
import kotlin.jvm.internal.Ref

/**
 * Each value kept in first, second and third must match the cast that its kind's branch applies; a
 * mismatch shows up only when invoke runs, as a ClassCastException.
 */
class DispatchAction : () -> Any? {

    /**
     * Selects the branch of invoke: 0 through 17 each have their own case, and any other value,
     * negative ones included, falls to the web view branch.
     */
    @JvmField
    val kind: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(second: Any?, first: Any?, kind: Int, third: Any?) {
        // Parameters arrive in the order second, first, kind, third, so DispatchAction(vm,
        // activity, 18, url) stores vm in second and activity in first, and kind 18 reaches the
        // web view branch.
        this.kind = kind
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * Builds the link-click case: kind is fixed to 11, so the view, the URL handler and the link
     * land in the slots that branch reads.
     */
    constructor(first: View, second: Function1<String, Unit>, third: LinkAnnotation.Url) : super() {
        this.kind = 11
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Returns the delegated call's result in the forwarding branches, the result of hide() or null
     * in branch 10, and Unit everywhere else.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The stored listener fires with the stored view before b(1) is called on the bar.
                val bar = third as CustomSnackBar
                (second as View.OnClickListener).onClick(first as View)
                bar.b(1)
                Unit
            }

            1 -> {
                // Branches 1 through 7 only unpack the slots and return what the named function
                // returns; second is always passed as the first argument and first as the second.
                b(
                    second as State<*>,
                    first as LazyListState,
                    third as LazyItemScopeImpl
                )
            }

            2 -> {
                e(
                    second as State<*>,
                    first as State<*>,
                    third as () -> Unit
                )
            }

            3 -> {
                BringIntoViewResponderNode.a(
                    second as BringIntoViewResponderNode,
                    first as LayoutCoordinates,
                    third as () -> Rect?
                )
            }

            4 -> {
                androidx.compose.runtime.changelist.a(
                    second as Anchor,
                    first as SlotWriter,
                    third as OperationErrorContext
                )
            }

            5 -> {
                AwaiterQueue.a(
                    second as AwaiterQueue.Awaiter,
                    first as AwaiterQueue,
                    third as Ref.IntRef
                )
            }

            6 -> {
                androidx.lifecycle.compose.a(
                    second as LifecycleOwner,
                    first as Lifecycle.State,
                    third as () -> Unit
                )
            }

            7 -> {
                BaseRoomConnectionManager.DriverWrapper.a(
                    second as BaseRoomConnectionManager,
                    first as BaseRoomConnectionManager.DriverWrapper,
                    third as String
                )
            }

            8 -> {
                // The option item goes to second, then its items list goes to third, each exactly
                // once.
                val item = first as PontaAiChatItem.BottomSheetOptionItem
                (second as Function1<PontaAiChatItem.BottomSheetOptionItem, Unit>).invoke(item)
                val items = item.items
                (third as Function1<Any?, Unit>).invoke(items)
                Unit
            }

            9 -> {
                // Reads the chosen value and forwards it only when it is non-null, then clears the
                // state before closing. The sheet therefore closes even when nothing was selected,
                // and the next read sees null.
                val onClose = second as () -> Unit
                val selectedData = first as MutableState<PontaAiChatItem.SelectableData?>
                val onClickItem = third as Function1<PontaAiChatItem.SelectableData, Unit>
                val value = selectedData.value
                if (value != null) {
                    onClickItem.invoke(value)
                }
                selectedData.value = null
                onClose.invoke()
                Unit
            }

            10 -> {
                // Captures the current text, sends it, then empties the field. For input "hi" the
                // handler gets InputKeyboardData("hi") and the state is reset.
                val input = first as MutableState<String>
                val data = AiChatItem.InputKeyboardData(input.value)
                (second as Function1<AiChatItem.InputKeyboardData, Unit>).invoke(data)
                input.value = ""
                // Yields null when there is no keyboard controller
                (third as SoftwareKeyboardController?)?.hide()
            }

            11 -> {
                // Plays sound effect 0 on the view before passing only the link's url string to
                // the handler.
                val view = first as View
                val link = third as LinkAnnotation.Url
                view.playSoundEffect(0)
                (second as Function1<String, Unit>).invoke(link.url)
                Unit
            }

            12 -> {
                val onClickDeviceLocationSetting = second as LocationSettingActionHandler
                val viewModel = first as LocationSettingViewModel
                val showRationaleDialog = third as MutableState<Boolean>
                // The dialog flag is cleared before the settings handler runs, and the tap is
                // logged afterwards with a label read from the view model's context.
                showRationaleDialog.value = false
                onClickDeviceLocationSetting.invoke()
                val context: Context = viewModel.resourceProvider.context
                val label = context.getString(com.lanretix.android.smartpass.R.string.common_move_to_setting)
                AnalyticsComponent.getInstance(context).firebaseEvent
                    .send(FirebaseAnalyticsCustomEvent.SmpsDialogTap, DailyItemActionHandler(label, 8))
                Unit
            }

            13 -> {
                // Handles a panel tap in separate steps, each with its own null check: log the
                // tap, open the link, report a bubble test tap, record the tap, and log the
                // weather panel test.
                val panel = first as TabMyPageViewModel.Panel
                val viewModel = second as TabMyPageViewModel?
                if (viewModel != null) {
                    val functionType: MyPageUsageReport.Panel.FunctionType = panel.functionType
                    viewModel.analyticsComponent.firebaseEvent
                        .send(FirebaseAnalyticsCustomEvent.Tap, ActionDispatcher(functionType, 8))
                }
                val link = panel.link
                if (link != null && viewModel != null) {
                    viewModel.openLink(link)
                }
                val manager = third as MyPageCardBubbleAbTestManager?
                val cardId = panel.cardId
                val groupId = panel.groupId
                // The bubble tap is reported only when the manager is enabled, the user qualifies
                // (any user counts when targetUserOnly is false) and a bubble exists for this
                // group and card. The tapped flag is read before the list below is updated, so it
                // reflects earlier taps only.
                if (manager != null && manager.isEnabled &&
                    (!manager.targetUserOnly || manager.isTargetUser()) &&
                    manager.findBubble(groupId, cardId) != null
                ) {
                    val tapped = manager.isTapped(groupId, cardId)
                    manager.analytics.abTest.onAbTestTap(AbTestEventHandler(manager, tapped, groupId, cardId, 1))
                }
                // Runs even when the test is disabled or no bubble matches, so every tap made
                // while a manager is present is stored.
                if (manager != null) {
                    // Replace any earlier record of this card and persist the list
                    val tappedList = manager.loadTappedList()
                    val collection = tappedList.items
                    val matcher = p(groupId, cardId, 2)
                    collection.removeIf(FunctionPredicate(matcher, 0))
                    tappedList.items.add(MyPageCardBubbleAbTestManager.Tapped(groupId, cardId))
                    // The whole list is serialized with a default Gson and stored under
                    // mypage_card_tapped. Because apply writes to disk in the background, a read
                    // right after sees the in-memory value.
                    val json = GsonBuilder().create().toJson(tappedList)
                    val preferences = manager.preferences.value as SharedPreferences
                    val editor = preferences.edit()
                    editor.putString("mypage_card_tapped", json)
                    editor.apply()
                }
                if (viewModel != null) {
                    // This step does not depend on the bubble manager: it needs only the view
                    // model and an active weather manager.
                    val weatherManager: MyPageWeatherNaviPanelAbTestManager = viewModel.weatherNaviPanelAbTestManager
                    if (weatherManager.isActive()) {
                        val event = FirebaseAnalyticsCustomEvent.AbTestTap
                        val params = androidx.compose.material3.carousel.p(cardId, groupId, weatherManager)
                        weatherManager.eventLogger.send(event, params)
                    }
                }
                Unit
            }

            14 -> {
                // The event is sent only when a view model is present. Both callbacks then run
                // either way, first before third.
                val viewModel = second as PhoneAuthViewModel?
                viewModel?.sendEvent("auPAY_\u8d77\u52d5")
                (first as () -> Unit).invoke()
                (third as () -> Unit).invoke()
                Unit
            }

            15 -> {
                val viewModel = second as PrivacyPolicyViewModel
                val onConfirm = first as ActivityAction
                val isConfirmDialog = third as MutableState<Boolean>
                // When confirmation is needed, only the dialog is shown and onConfirm does not run
                // here.
                if (viewModel.policyState.needsConfirmation()) {
                    isConfirmDialog.value = true
                } else {
                    onConfirm.invoke()
                }
                Unit
            }

            16 -> {
                // Forwards the category and the card to second, in that order.
                val category = first as Search.CardCategory
                val card = third as Search.Card
                (second as Function2<Search.CardCategory, Search.Card, Unit>).invoke(category, card)
                Unit
            }

            17 -> {
                // Hands the clipboard and the data's value string to second.
                val clipboard = first as Clipboard
                val data = third as DevelopDataViewModel.DevelopData
                (second as Function2<Clipboard, String, Unit>).invoke(clipboard, data.value)
                Unit
            }

            else -> {
                // Any kind outside 0 to 17 opens the URL in third using the activity in first.
                val viewModel = second as SimpleWebViewViewModel
                val activity = first as Activity
                viewModel.openUrl(activity, third as String)
                Unit
            }
        }
    }
}
