/*
 * Replays one of fourteen composables from the my page, phone auth, repair support, service list
 * and settings screens when Compose recomposes it. Each instance stores three arguments as Any?,
 * the caller's changed flags and an index. invoke casts the arguments back to the types of the
 * composable the index selects and calls it with the composer it is given. The order of first,
 * second and third must match that composable's parameter order, or a cast fails at runtime.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.ServiceListSection
import com.lanretix.smartpass.ui.component.ItemClickHandler
import com.lanretix.smartpass.ui.news.LimitedNoticeData
import com.lanretix.smartpass.ui.news.LimitedNoticeItem
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthAction
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthContent
import com.lanretix.smartpass.ui.phoneauth.PhoneAuthViewModel
import com.lanretix.smartpass.ui.repairsupport.ChoiceQuestion
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryContent
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryUiState
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel
import com.lanretix.smartpass.ui.repairsupport.ResultBottomSheetContent
import com.lanretix.smartpass.ui.repairsupport.TextQuestion
import com.lanretix.smartpass.ui.services.ServiceListSectionItem
import com.lanretix.smartpass.ui.services.ServiceListSections
import com.lanretix.smartpass.ui.settings.SettingListItem
import com.lanretix.smartpass.ui.settings.SettingsScreen
import com.lanretix.smartpass.ui.settings.SettingsViewModel
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingContent
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingScreen
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingViewModel
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchScreen
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchViewModel
import menu.ParentMenuOptions

// Shared restart lambda; the index selects which composable is recomposed with the captured arguments.
@Suppress("UNCHECKED_CAST")
class MyPageComposeLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val changedFlags: Int,
    val index: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The changed argument is not read; every branch passes the stored changedFlags with bit 0 set
     * through updateChangedFlags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val changedFlags = this.changedFlags
        val third = this.third
        val second = this.second
        val first = this.first
        // The index is fixed at construction, so an instance always replays the same composable.
        when (index) {
            0 -> {
                // A mismatched argument throws ClassCastException here; the option object in third
                // may be null.
                val success = first as TabMyPageViewModel.MenuUiState.Success
                val item = second as TabMyPageViewModel.ParentMenuItem
                MyPageParentMenu(success, item, third as ParentMenuOptions?, composer, updateChangedFlags(changedFlags or 1))
            }
            1 -> {
                val data = first as LimitedNoticeData
                // A cast to a function type checks only that the value is a Function0, not its
                // types, so a wrong lambda fails later when it is called.
                val onClick = second as () -> Unit
                val modifier = third as Modifier
                LimitedNoticeItem(data, onClick, modifier, composer, updateChangedFlags(changedFlags or 1))
            }
            2 -> {
                val viewModel = first as PhoneAuthViewModel
                // Only the view model must be non-null; either action may be null.
                PhoneAuthContent(
                    viewModel,
                    second as PhoneAuthAction?,
                    third as PhoneAuthAction?,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            3 -> {
                val type = first as RepairSupportEntryViewModel.QuestionType
                // Choice and text questions share one layout: the question type, a nullable view
                // model, then a nullable answer, which is an AnswerId here and a String in branch
                // 4.
                ChoiceQuestion(
                    type,
                    second as RepairSupportEntryViewModel?,
                    third as RepairSupportEntryViewModel.AnswerId?,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            4 -> {
                val type = first as RepairSupportEntryViewModel.QuestionType
                TextQuestion(
                    type,
                    second as RepairSupportEntryViewModel?,
                    third as String?,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            5 -> {
                // Unlike branches 3, 4 and 6, the view model comes first here and the UI state
                // second.
                val uiState = second as RepairSupportEntryUiState
                val result = third as RepairSupportEntryViewModel.Result
                ResultBottomSheetContent(
                    first as RepairSupportEntryViewModel?,
                    uiState,
                    result,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            6 -> {
                // Padding is first, the nullable view model second and the UI state third.
                val innerPadding = first as PaddingValues
                val uiState = third as RepairSupportEntryUiState
                RepairSupportEntryContent(
                    innerPadding,
                    second as RepairSupportEntryViewModel?,
                    uiState,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            7 -> {
                val section = first as ServiceListSection
                // The casts need ArrayList itself, so a list of another class fails, while branch
                // 12 accepts any List.
                val bubbles = second as ArrayList<*>
                // Only the Function3 interface is checked. The element and parameter types are
                // erased, so wrong ones fail later inside the composable.
                val onClickItem = third as Function3<Any?, Any?, Any?, Unit>
                ServiceListSectionItem(section, bubbles, onClickItem, composer, updateChangedFlags(changedFlags or 1))
            }
            8 -> {
                val sections = first as ArrayList<*>
                val bubbles = second as ArrayList<*>
                val onClickItem = third as Function3<Any?, Any?, Any?, Unit>
                // Takes the same arguments as branch 7, with a list of sections in place of one
                // section.
                ServiceListSections(sections, bubbles, onClickItem, composer, updateChangedFlags(changedFlags or 1))
            }
            9 -> {
                // The content must be a ComposableLambda, while the modifier and click handler may
                // be null.
                val content = third as ComposableLambda
                SettingListItem(
                    first as Modifier?,
                    second as Function2<Any?, Any?, Unit>?,
                    content,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            10 -> {
                val viewModel = first as SettingsViewModel
                val onClickBack = second as () -> Unit
                // The click handler is an ItemClickHandler here, whereas branches 11 and 12 take a
                // one-argument lambda.
                val onClickItem = third as ItemClickHandler
                SettingsScreen(viewModel, onClickBack, onClickItem, composer, updateChangedFlags(changedFlags or 1))
            }
            11 -> {
                val viewModel = first as AuIdSettingViewModel
                val onClickBack = second as () -> Unit
                val onClickItem = third as (Any?) -> Unit
                AuIdSettingScreen(viewModel, onClickBack, onClickItem, composer, updateChangedFlags(changedFlags or 1))
            }
            12 -> {
                val items = first as List<*>
                val onClickBack = second as () -> Unit
                val onClickItem = third as (Any?) -> Unit
                AuIdSettingContent(items, onClickBack, onClickItem, composer, updateChangedFlags(changedFlags or 1))
            }
            else -> {
                // Any index above 12, or below 0, lands on the switch screen.
                val viewModel = first as AuIdSwitchViewModel
                val onClickBack = second as () -> Unit
                val onClickNext = third as () -> Unit
                AuIdSwitchScreen(viewModel, onClickBack, onClickNext, composer, updateChangedFlags(changedFlags or 1))
            }
        }
    }
}
