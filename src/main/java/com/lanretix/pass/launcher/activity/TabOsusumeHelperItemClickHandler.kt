/*
 * Dispatches a tap on a daily card. Every tap first counts a click on the daily frame and may log
 * an A/B test tap, then exactly one branch is picked by card kind. Most branches call onItemClick
 * with the card's url and a fixed per-kind number. The custom setting, new-notify and location
 * setting cards call their own no-argument callbacks instead. In each branch the callback runs
 * first and the analytics call follows inside also. A card kind not listed throws
 * NoWhenBranchMatchedException.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.home.daily.CustomSettingItem
import com.lanretix.pass.launcher.x.home.daily.DataOazukariErrorItem
import com.lanretix.pass.launcher.x.home.daily.DataOazukariInfoItem
import com.lanretix.pass.launcher.x.home.daily.GachaInfoItem
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.pass.launcher.x.home.daily.LocationSettingItem
import com.lanretix.pass.launcher.x.home.daily.NaviInfoItem
import com.lanretix.pass.launcher.x.home.daily.NaviRouteItem
import com.lanretix.pass.launcher.x.home.daily.NewNotifyItem
import com.lanretix.pass.launcher.x.home.daily.StaticCardItem
import com.lanretix.pass.launcher.x.home.daily.WeatherClothesItem
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastItem
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeItem
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarItem
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysItem
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The constructor callbacks carry out each tap's action; dailyContentsState is read only for the
 * frame whose click count is bumped.
 */
class TabOsusumeHelperItemClickHandler(
    val viewModel: TabOsusumeViewModel,
    val dailyContentsState: TabOsusumeViewModel.DailyContentsState.Success,
    val onCustomSettingClick: () -> Unit,
    val onItemClick: (String, Int) -> Unit,
    val onLocationSettingClick: () -> Unit
) : (HomeDailyContentsItem, Int) -> Unit {
    override fun invoke(item: HomeDailyContentsItem, position: Int): Unit {
        // The count is bumped before any branch is chosen, so it is recorded even for a card kind
        // that later throws.
        viewModel.incrementFrameClickCount(dailyContentsState.frameData)

        val abTestManager = viewModel.changeHomeDailyCardInitialOrderAbTestManager

        // The custom setting card is not counted as an A/B test tap
        if (item !is CustomSettingItem) {
            val itemTitle = item.title

            // The A/B event is sent only when the manager's state value is true and the variant is
            // not NotTarget. Only CustomSettingItem is excluded above, so LocationSettingItem and
            // NewNotifyItem taps can also be logged as A/B taps.
            if (abTestManager.state.value && abTestManager.variant != ChangeHomeDailyCardInitialOrderAbTestManager.Variant.NotTarget) {
                // The action is one of two fixed strings, chosen by isOrderApplied.
                val variantValue =
                    if (abTestManager.isOrderApplied) "\u5909\u66f4" else "\u672a\u5909\u66f4"

                viewModel.dailyAnalytics.analyticsEvent.send(FirebaseAnalyticsCustomEvent.AbTestTap) {
                    screenName = "ホーム"
                    eventCategory = "デイリーカード初期並び順"
                    eventAction = variantValue
                    eventLabel = itemTitle
                    // Unlike ContentClickHandler, position is logged as given with no +1, so a tap
                    // at position 2 is logged as "2".
                    contentOrder = position.toString()
                    pattern = abTestManager.variant.value
                }
            }
        }

        when {
            // CustomSettingItem is matched by equality rather than a type check, and the first
            // matching branch wins.
            item == CustomSettingItem ->
                onCustomSettingClick().also {
                    viewModel.dailyAnalytics.trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.DailyCustomsUiSetting)
                }

            // A null url becomes an empty string through orEmpty, so onItemClick always receives a
            // non-null String. Both DataOazukari cards pass 8 and log the Anshin daily type; they
            // differ only in action and label.
            item is DataOazukariErrorItem ->
                onItemClick(item.url.orEmpty(), 8)
                    .also {
                        viewModel.dailyAnalytics.analyticsEvent.send(
                            FirebaseAnalyticsCustomEvent.DailyTap,
                            {
                                this.dailyType = FirebaseAnalyticsEventComponent.DailyType.Anshin
                                // The action is the item's flag as text, and the label is always
                                // "0".
                                eventAction = "${item.flag}"
                                eventLabel = "0"
                            }
                        )
                    }

            item is DataOazukariInfoItem ->
                onItemClick(item.url.orEmpty(), 8)
                    .also {
                        viewModel.dailyAnalytics.analyticsEvent.send(
                            FirebaseAnalyticsCustomEvent.DailyTap,
                            {
                                this.dailyType = FirebaseAnalyticsEventComponent.DailyType.Anshin
                                eventAction = "${item.priority}"
                                // A null subtitle falls back to "0", the same label the error card
                                // always sends.
                                eventLabel = item.subtitle ?: "0"
                            }
                        )
                    }

            item is GachaInfoItem ->
                onItemClick(item.url.orEmpty(), 7)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.DailyBonus)
                    }

            // LocationSettingItem is also matched by equality and calls onLocationSettingClick
            // with no url or number.
            item == LocationSettingItem ->
                onLocationSettingClick().also {
                    viewModel.dailyAnalytics
                        .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.LocationSetting)
                }

            item is NaviInfoItem ->
                onItemClick(item.url.orEmpty(), 3)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.Operation)
                    }

            item is NaviRouteItem ->
                onItemClick(item.url.orEmpty(), 6)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.RouteSearch)
                    }

            // NewNotifyItem reuses onCustomSettingClick, the same callback as the custom setting
            // card, but logs its own daily type, so the two taps stay distinct in analytics.
            item is NewNotifyItem ->
                onCustomSettingClick().also {
                    viewModel.dailyAnalytics
                        .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.DailyCustomsUiNewNotifyCard)
                }

            // Static cards build the event inline instead of using trackDailyTap, with a fixed
            // screen name and category and the card title as label.
            item is StaticCardItem ->
                onItemClick(item.url.orEmpty(), 11)
                    .also {
                        viewModel.dailyAnalytics.analyticsEvent.send(FirebaseAnalyticsCustomEvent.DailyTap) {
                            screenName = "ホーム"
                            eventCategory = "デイリー"
                            eventLabel = item.title
                        }
                    }

            // Each weather card and its error variant share one number and one daily type
            // (forecast 1, rain radar 2, UV 4, heatstroke 5), so a tap on the error state is
            // logged the same as a tap on the normal card.
            item is WeatherForecastErrorItem ->
                onItemClick(item.url.orEmpty(), 1)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.TodayWeather)
                    }

            item is WeatherForecastItem ->
                onItemClick(item.url.orEmpty(), 1)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.TodayWeather)
                    }

            item is WeatherHeatstrokeErrorItem ->
                onItemClick(item.url.orEmpty(), 5)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.Heatstroke)
                    }

            item is WeatherHeatstrokeItem ->
                onItemClick(item.url.orEmpty(), 5)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.Heatstroke)
                    }

            item is WeatherRainCloudRadarErrorItem ->
                onItemClick(item.url.orEmpty(), 2)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.RainRadar)
                    }

            item is WeatherRainCloudRadarItem ->
                onItemClick(item.url.orEmpty(), 2)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.RainRadar)
                    }

            item is WeatherUltravioletRaysErrorItem ->
                onItemClick(item.url.orEmpty(), 4)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.Uv)
                    }

            item is WeatherUltravioletRaysItem ->
                onItemClick(item.url.orEmpty(), 4)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.Uv)
                    }

            // The clothes card passes 12 and has no separate error branch here.
            item is WeatherClothesItem ->
                onItemClick(item.url.orEmpty(), 12)
                    .also {
                        viewModel.dailyAnalytics
                            .trackDailyTap(FirebaseAnalyticsEventComponent.DailyType.WeatherClothes)
                    }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
