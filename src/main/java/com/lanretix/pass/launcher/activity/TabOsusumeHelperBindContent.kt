/*
 * Composable content for the recommendation tab that wraps helper.homeScreen in the app theme and
 * a transparent surface. It supplies a remembered LazyList state and wires each screen callback to
 * the item click listener, the ad web view or the weekly shelf handlers. Two effects react to the
 * list: one runs only while the notice is expanded and is keyed on scroll progress. The other
 * calls viewModelEffect whenever scrolling or the multiple coupon panel state changes.
 */
package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.entertainment.HomeAdWebView

class TabOsusumeHelperBindContent(
    private val helper: TabOsusumeHelper,
    private val viewModel: TabOsusumeViewModel,
    private val onBack: () -> Unit,
    private val itemClickListener: OnItemClickListener,
    private val sheetState: OsusumeTabAction,
    private val adWebView: HomeAdWebView,
    private val pagerState: WeeklyShelfClickHandler,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        val helper = helper

        SmartpassTheme {
            surfaceNoClick(color = Color.Transparent) {
                val listState = rememberLazyListState()
                
                // Because the LaunchedEffect sits inside this condition, it leaves composition and
                // its coroutine is cancelled when the notice collapses. While the notice stays
                // expanded, it restarts on every change of isScrollInProgress.
                if (helper.isNoticeExpanded.value) {
                    LaunchedEffect(listState.isScrollInProgress) {
                        listStateEffect(listState, helper)
                    }
                }

                val isScrolling = listState.isScrollInProgress

                val isMultipleOpen = helper.isMultipleCouponPanelOpen.value

                // Keyed on both values, so starting or stopping a scroll, or toggling the panel,
                // cancels the running viewModelEffect and launches a fresh one.
                LaunchedEffect(isScrolling, isMultipleOpen) {
                    viewModelEffect(
                        helper = helper,
                        viewModel = viewModel,
                        listState = listState
                    )

                }


                // The ad web view's setOffset and onDelegateTouchEvent are passed as method
                // references, letting the list position the ad and forward touches to it.
                helper.homeScreen(
                    viewModel = viewModel,
                    listState = listState,
                    onBack = onBack,
                    onLimitedNoticeClick =  itemClickListener::onClickLimitedNoticeItem,
                    onNoticeClick = itemClickListener::onClickNoticeItem,
                    onClickMultipleCouponPanel = itemClickListener::onClickMultipleCouponPanel,
                    onClickDailyItem = itemClickListener::onClickDailyItem,
                    onClickDailyLocationSetting = itemClickListener::onClickDailyLocationSetting,
                    onClickDailySetting = itemClickListener::onClickDailySetting,
                    weeklyShelfClickHandler = sheetState,
                    setAdWebViewOffset = adWebView::setOffset,
                    handleAdTouchEvent = adWebView::onDelegateTouchEvent,
                    onClickContent = itemClickListener::onClickContent,
                    onBannerClick = itemClickListener::onClickCampaignBanner,
                    onClickWeeklyShelfItem = pagerState,

                )
            }
        }
    }
}
