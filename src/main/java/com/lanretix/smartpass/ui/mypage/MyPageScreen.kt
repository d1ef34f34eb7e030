package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MyPageUsageReport.ColorCode
import com.lanretix.smartpass.core.model.MyPageUsageReport.Panel.FunctionType
import com.lanretix.smartpass.ui.component.pullToRefreshBox
import com.lanretix.smartpass.ui.component.scaffold
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.ChildrenMenuItem
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.Gauge
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.MemberCard
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.MemberCardUiState
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.MenuCategory
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.MenuUiState
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.Panel
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.PanelGroup
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.ParentMenuItem
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.ParentMenuItem.MenuId
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.UiState
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.UsageUiState

/**
 * Takes the four state objects as plain parameters instead of collecting them from the model, so
 * the caller decides where they come from. Both model and manager may be null. With a null model,
 * the scroll-to-top flag is never reset here. With a null manager, no A/B event is sent.
 */
@Composable
fun MyPageScreen(
    model: TabMyPageViewModel?,
    uiState: UiState,
    memberCardUiState: MemberCardUiState,
    usageUiState: UsageUiState,
    menuUiState: MenuUiState,
    manager: MyPageCardBubbleAbTestManager?,
) {
    scaffold {
        // The refreshing indicator follows uiState.isRefreshing, so it only stops once the view
        // model flips that flag back. The refresh handler comes from myPageClickAction using the
        // same click-type channel as other taps.
        pullToRefreshBox(
            refreshing = uiState.isRefreshing,
            onRefresh = myPageClickAction(
                model = model,
                clickType = 4, // refresh
            ),
        ) {
            // Remembered inside the pull-to-refresh content, so the scroll position survives
            // recomposition. The same state object is shared by the scroll-to-top effect and by
            // the column's verticalScroll, which lets the effect move the visible list.
            val scrollState = rememberScrollState()

            // The effect exists only while scrollToTop is true. Once the flag is cleared and this
            // block recomposes, the if drops out and Compose disposes the effect.
            if (uiState.scrollToTop) {
                // Keyed on isScrollInProgress, so any change in whether a scroll is running
                // cancels the current coroutine and starts it again. If that happens
                // mid-animation, the line that clears the flag is skipped for that run. It is
                // reached only after animateScrollTo(0) returns without cancellation.
                LaunchedEffect(scrollState.isScrollInProgress) {
                    scrollState.animateScrollTo(0)
                    // Clear the request once the list is back at the top
                    if (model != null) {
                        // copy keeps every other UiState field as it is and changes only
                        // scrollToTop. Without this write the flag would stay true, and the effect
                        // would fire again on every key change.
                        model.mutableUiState.value = model.mutableUiState.value.copy(scrollToTop = false)
                    }
                }
            }

            // Outer scrolling column. The 48dp bottom padding lies inside the scrolled content, so
            // the last item can scroll clear of the bottom edge.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(bottom = 48.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Sits outside the inner padded column, so the member card gets neither the 16dp
                // horizontal padding nor the 20dp spacing that the sections below use.
                MemberCardByState(
                    model = model,
                    memberCardUiState = memberCardUiState,
                )
                // Sections inside this column are separated by exactly 20dp each, with 16dp above
                // the first and below the last.
                Column(
                    modifier = Modifier.padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Only the usage state is passed here, not the model, so this section has no
                    // click handling routed through the view model from this call.
                    MyPageUsageBubbleAndGauge(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        usageUiState = usageUiState,
                    )
                    // Receives the A/B manager as well as the model, so the panels can vary with
                    // the test assignment.
                    UsagePanels(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        model = model,
                        usageUiState = usageUiState,
                        manager = manager,
                    )
                    // Unlike its siblings, the menu list gets no modifier here, so no horizontal
                    // padding is applied at this call.
                    MyPageMenuList(
                        viewModel = model,
                        menuUiState = menuUiState,
                    )
                    MyPageCopyright(
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                }
            }

            // The event is sent only when a manager exists and either freeTrialExcluded is false,
            // or isFreeTrial() returns true. For example, freeTrialExcluded true with
            // isFreeTrial() false sends nothing. Both of the other cases send the event. The call
            // sits directly in composition, not in an effect, so it runs again whenever this
            // lambda recomposes.
            if (manager != null && (!manager.freeTrialExcluded || manager.isFreeTrial())) {
                // The activation event is labelled with the category and label that the manager
                // holds at the moment of composition.
                manager.firebaseEvent.abTest.onAbActivation {
                    it.eventCategory = manager.eventCategory
                    it.eventLabel = manager.eventLabel
                }
            }
        }
    }
}

/**
 * Three sample gauges whose gaugeId and panelGroupId (1, 2, 3) line up with the three panel groups
 * below. Each pairs a value with a max, for example 3 of 5 for the first and 4 of 10 for the
 * third. Only the third has enabled = false, while it still carries its own disable title colour
 * and icon. Every ColorCode and ImageUrl holds separate light and dark values, and all icon URLs
 * are empty strings here.
 */
private val screenPreviewGauges: List<Gauge> =
    listOf(
        Gauge(
            gaugeId = 1,
            panelGroupId = 1,
            titleColor = ColorCode(
                light = "#D914171A",
                dark = "#E6FFFFFF",
            ),
            disableTitleColor = ColorCode(
                light = "#8014171A",
                dark = "#80FFFFFF",
            ),
            iconUrl = ImageUrl(
                light = "",
                dark = "",
            ),
            disableIconUrl = ImageUrl(
                light = "",
                dark = "",
            ),
            gaugeForeColor = ColorCode(
                light = "#E07000",
                dark = "#F28920",
            ),
            gaugeBackColor = ColorCode(
                light = "#D9D9D9",
                dark = "#D9D9D9",
            ),
            gaugeBackBoundsColor = ColorCode(
                light = "#0F14171A",
                dark = "#1AFFFFFF",
            ),
            title = "おトク",
            value = 3,
            max = 5,
            enabled = true,
        ),
        Gauge(
            gaugeId = 2,
            panelGroupId = 2,
            titleColor = ColorCode(
                light = "#D914171A",
                dark = "#E6FFFFFF",
            ),
            disableTitleColor = ColorCode(
                light = "#8014171A",
                dark = "#80FFFFFF",
            ),
            iconUrl = ImageUrl(
                light = "",
                dark = "",
            ),
            disableIconUrl = ImageUrl(
                light = "",
                dark = "",
            ),
            gaugeForeColor = ColorCode(
                light = "#0AA35E",
                dark = "#0AA35E",
            ),
            gaugeBackColor = ColorCode(
                light = "#D9D9D9",
                dark = "#D9D9D9",
            ),
            gaugeBackBoundsColor = ColorCode(
                light = "#0F14171A",
                dark = "#1AFFFFFF",
            ),
            title = "あんしん",
            value = 1,
            max = 3,
            enabled = true,
        ),
        Gauge(
            gaugeId = 3,
            panelGroupId = 3,
            titleColor = ColorCode(
                light = "#D914171A",
                dark = "#E6FFFFFF",
            ),
            disableTitleColor = ColorCode(
                light = "#8014171A",
                dark = "#80FFFFFF",
            ),
            iconUrl = ImageUrl(
                light = "",
                dark = "",
            ),
            disableIconUrl = ImageUrl(
                light = "",
                dark = "",
            ),
            gaugeForeColor = ColorCode(
                light = "#8F18F1",
                dark = "#B070FF",
            ),
            gaugeBackColor = ColorCode(
                light = "#D9D9D9",
                dark = "#D9D9D9",
            ),
            gaugeBackBoundsColor = ColorCode(
                light = "#0F14171A",
                dark = "#1AFFFFFF",
            ),
            title = "エンタメ",
            value = 4,
            max = 10,
            enabled = false,
        ),
    )

/**
 * Sample usage data in which every panel has status Used and a displayValue list. panelId restarts
 * at 1 inside each group, so a panel is picked out only by the pair of panelGroupId and panelId.
 * Each panel repeats its group's panelGroupId, which must match the enclosing group. Most
 * displayValue lists have one entry. The data backup panel carries two, "20" and "/50GB". Only the
 * Ponta pass boost panel has a subText, and none has a buttonTitle or url.
 */
internal val panelGroups: List<PanelGroup> =
    listOf(
        PanelGroup(
            panelGroupId = 1,
            panelGroupTitle = "おトク",
            panelGroupColor = ColorCode(light = "#AD5D00", dark = "#FFB77E"),
            panels = listOf(
                Panel(
                    panelGroupId = 1,
                    panelId = 1,
                    status = Panel.Status.Used,
                    text = "お気に入りクーポン",
                    subText = null,
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.Coupon,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("1"),
                ),
                Panel(
                    panelGroupId = 1,
                    panelId = 2,
                    status = Panel.Status.Used,
                    text = "Pontaパスブースト",
                    subText = "連続エントリー回数",
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.PontaPassBoost,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("2"),
                ),
            ),
        ),
        PanelGroup(
            panelGroupId = 2,
            panelGroupTitle = "あんしん",
            panelGroupColor = ColorCode(
                light = "#008045",
                dark = "#0AC974",
            ),
            panels = listOf(
                Panel(
                    panelGroupId = 2,
                    panelId = 1,
                    status = Panel.Status.Used,
                    text = "データお預かり",
                    subText = null,
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.DataBackup,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("20", "/50GB"),
                ),
                Panel(
                    panelGroupId = 2,
                    panelId = 2,
                    status = Panel.Status.Used,
                    text = "ウイルスブロック",
                    subText = null,
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.VirusBlock,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("利用中"),
                ),
                Panel(
                    panelGroupId = 2,
                    panelId = 3,
                    status = Panel.Status.Used,
                    text = "修理代金サポート",
                    subText = null,
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.RepairSupport,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("エントリー済み"),
                ),
                Panel(
                    panelGroupId = 2,
                    panelId = 4,
                    status = Panel.Status.Used,
                    text = "迷惑SMS・電話ブロック",
                    subText = null,
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.SpamMessageAndCallBlock,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("利用中"),
                ),
            ),
        ),
        PanelGroup(
            panelGroupId = 3,
            panelGroupTitle = "エンタメ",
            panelGroupColor = ColorCode(
                light = "#6A12B2",
                dark = "#C89CFF",
            ),
            panels = listOf(
                Panel(
                    panelGroupId = 3,
                    panelId = 1,
                    status = Panel.Status.Used,
                    text = "再生した音楽",
                    subText = null,
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.Music,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("20"),
                ),
                Panel(
                    panelGroupId = 3,
                    panelId = 2,
                    status = Panel.Status.Used,
                    text = "視聴した映像",
                    subText = null,
                    buttonTitle = null,
                    url = null,
                    functionType = FunctionType.Video,
                    iconUrl = ImageUrl("", ""),
                    displayValue = listOf("10"),
                ),
            ),
        ),
    )

/**
 * Mirrors panelGroups group by group and panel by panel, with the same ids, titles, colours and
 * function types. Every panel here has status NoUse, a null text, a subText describing the empty
 * case, a buttonTitle and an empty url. displayValue is not passed, so each panel takes that
 * parameter's default. Keeping the ids identical means the unused version of a panel matches its
 * used version by the same (panelGroupId, panelId) pair.
 */
internal val placeholderPanelGroups: List<PanelGroup> =
    listOf(
        PanelGroup(
            panelGroupId = 1,
            panelGroupTitle = "おトク",
            panelGroupColor = ColorCode(light = "#AD5D00", dark = "#FFB77E"),
            panels = listOf(
                Panel(
                    panelGroupId = 1,
                    panelId = 1,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "お気に入りクーポンがありません",
                    buttonTitle = "クーポンを見る",
                    url = "",
                    functionType = FunctionType.Coupon,
                    iconUrl = ImageUrl("", ""),
                ),
                Panel(
                    panelGroupId = 1,
                    panelId = 2,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "Pontaパスブーストにエントリーしていません",
                    buttonTitle = "エントリーする",
                    url = "",
                    functionType = FunctionType.PontaPassBoost,
                    iconUrl = ImageUrl("", ""),
                ),
            ),
        ),
        PanelGroup(
            panelGroupId = 2,
            panelGroupTitle = "あんしん",
            panelGroupColor = ColorCode(
                light = "#008045",
                dark = "#0AC974",
            ),
            panels = listOf(
                Panel(
                    panelGroupId = 2,
                    panelId = 1,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "データお預かりを利用していません",
                    buttonTitle = "利用する",
                    url = "",
                    functionType = FunctionType.DataBackup,
                    iconUrl = ImageUrl("", ""),
                ),
                Panel(
                    panelGroupId = 2,
                    panelId = 2,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "ウイルスブロックを利用していません",
                    buttonTitle = "利用する",
                    url = "",
                    functionType = FunctionType.VirusBlock,
                    iconUrl = ImageUrl("", ""),
                ),
                Panel(
                    panelGroupId = 2,
                    panelId = 3,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "修理代金サポートにエントリーしていません",
                    buttonTitle = "エントリーする",
                    url = "",
                    functionType = FunctionType.RepairSupport,
                    iconUrl = ImageUrl("", ""),
                ),
                Panel(
                    panelGroupId = 2,
                    panelId = 4,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "迷惑SMS・電話ブロックを利用していません",
                    buttonTitle = "利用する",
                    url = "",
                    functionType = FunctionType.SpamMessageAndCallBlock,
                    iconUrl = ImageUrl("", ""),
                ),
            ),
        ),
        PanelGroup(
            panelGroupId = 3,
            panelGroupTitle = "エンタメ",
            panelGroupColor = ColorCode(
                light = "#6A12B2",
                dark = "#C89CFF",
            ),
            panels = listOf(
                Panel(
                    panelGroupId = 3,
                    panelId = 1,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "再生した音楽がありません",
                    buttonTitle = "音楽を聴く",
                    url = "",
                    functionType = FunctionType.Music,
                    iconUrl = ImageUrl("", ""),
                ),
                Panel(
                    panelGroupId = 3,
                    panelId = 2,
                    status = Panel.Status.NoUse,
                    text = null,
                    subText = "視聴した映像がありません",
                    buttonTitle = "映像を見る",
                    url = "",
                    functionType = FunctionType.Video,
                    iconUrl = ImageUrl("", ""),
                ),
            ),
        ),
    )

/**
 * Sample member card in which Ponta is linked but the point display is off.
 */
internal val memberCard: MemberCard =
    MemberCard(
        isLinkedPonta = true,
        isPointDisplayed = false,
    )

/**
 * Two menu categories. MenuId's first number matches the category's position, 1 or 2, and the
 * second number is the item's position within it. Items without children leave that parameter at
 * its default. Items with children hold one ChildrenMenuItem each, with an empty url.
 */
internal val menuCategories: List<MenuCategory> =
    listOf(
        MenuCategory(
            heading = "設定",
            children = listOf(
                ParentMenuItem(menuId = MenuId(1, 1), text = "Ponta ID連携"),
                ParentMenuItem(menuId = MenuId(1, 2), text = "設定"),
                ParentMenuItem(menuId = MenuId(1, 3), text = "ヘルプ"),
            ),
        ),
        MenuCategory(
            heading = "お客様の利用状況",
            children = listOf(
                ParentMenuItem(menuId = MenuId(2, 1), text = "ご利用料金の確認（かんたん決済）"),
                ParentMenuItem(
                    menuId = MenuId(2, 2),
                    text = "適格請求書",
                    children = listOf(
                        ChildrenMenuItem(
                            text = "月額料金",
                            url = "",
                        ),
                    ),
                ),
                ParentMenuItem(
                    menuId = MenuId(2, 3),
                    text = "購入履歴",
                    children = listOf(
                        ChildrenMenuItem(
                            text = "書籍",
                            url = "",
                        ),
                    ),
                ),
            ),
        ),
    )

/**
 * Same two categories as menuCategories, except that the second category leaves out the
 * payment-check entry. The remaining entries are renumbered from 1 in that list. As a result, the
 * same MenuId points to different items in the two lists. MenuId(2, 1) is the payment check in
 * menuCategories but the invoice entry here, and MenuId(2, 2) is the invoice there but the
 * purchase history here.
 */
internal val fallbackMenuCategories: List<MenuCategory> =
    listOf(
        MenuCategory(
            heading = "設定",
            children = listOf(
                ParentMenuItem(menuId = MenuId(1, 1), text = "Ponta ID連携"),
                ParentMenuItem(menuId = MenuId(1, 2), text = "設定"),
                ParentMenuItem(menuId = MenuId(1, 3), text = "ヘルプ"),
            ),
        ),
        MenuCategory(
            heading = "お客様の利用状況",
            children = listOf(
                ParentMenuItem(
                    menuId = MenuId(2, 1),
                    text = "適格請求書",
                    children = listOf(
                        ChildrenMenuItem(
                            text = "月額料金",
                            url = "",
                        ),
                    ),
                ),
                ParentMenuItem(
                    menuId = MenuId(2, 2),
                    text = "購入履歴",
                    children = listOf(
                        ChildrenMenuItem(
                            text = "書籍",
                            url = "",
                        ),
                    ),
                ),
            ),
        ),
    )
