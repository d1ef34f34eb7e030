/*
 * Renders the home screen's daily frame as a horizontally scrolling row inside HomeFrameScaffold,
 * then maps each item to a card by its runtime type. DailyShelf owns the row's LazyListState and
 * hands impressionModifier both that state and the outer scrollState, and it binds each item's
 * index into the click and impression callbacks. DailyItem does the type dispatch, while the
 * shared ImageCard and ErrorCard adapters fold the many plain image items and the three
 * location-based error items into two common card shapes. Title text taps go to onClickTitle
 * together with the frame, whereas onTitleClick reports the frame to onFrameImpression.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.pass.launcher.x.home.daily.CustomSettingItem
import com.lanretix.pass.launcher.x.home.daily.DataOazukariErrorItem
import com.lanretix.pass.launcher.x.home.daily.DataOazukariInfoItem
import com.lanretix.pass.launcher.x.home.daily.GachaInfoItem
import com.lanretix.pass.launcher.x.home.daily.HomeDailyContentsItem
import com.lanretix.pass.launcher.x.home.daily.NaviInfoItem
import com.lanretix.pass.launcher.x.home.daily.NaviRouteItem
import com.lanretix.pass.launcher.x.home.daily.WeatherClothesItem
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastErrorItem as WeatherForecastErrorData
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastItem as WeatherForecastData
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeItem
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarItem
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysErrorItem
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysItem
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.pass.launcher.x.home.daily.LocationSettingItem as LocationSettingData
import com.lanretix.pass.launcher.x.home.daily.NewNotifyItem as NewNotifyData
import com.lanretix.pass.launcher.x.home.daily.StaticCardItem as StaticCardData

/**
 * The daily frame: a row of daily cards in the order the user chose, each drawn by the card type
 * of its item. locationName is the area shown on the location card, and isLocationEnabled tells
 * the weather cards whether the device location can be used.
 */
@Composable
fun DailyShelf(
    frameData: HomeTitleSettings.FrameData,
    items: List<HomeDailyContentsItem>,
    locationName: String?,
    isLocationEnabled: Boolean,
    onClick: (HomeDailyContentsItem, Int) -> Unit,
    onClickTitle: (HomeTitleSettings.FrameData, String) -> Unit,
    scrollState: ScrollableState?,
    onFrameImpression: (HomeTitleSettings.FrameData) -> Unit,
    onItemImpression: (HomeDailyContentsItem, Int) -> Unit,
) {
    // When the frame has no title area, both title and subTitle reach the scaffold as null.
    val titleArea = frameData.titleArea
    // The scaffold supplies the contentPadding used by the row; onTitleTextClick forwards the
    // tapped text together with this frame, and onTitleClick calls onFrameImpression rather than a
    // click handler.
    HomeFrameScaffold(
        card = frameData.card,
        title = titleArea?.title,
        onTitleTextClick = { onClickTitle(frameData, it) },
        subTitle = titleArea?.subTitle,
        listState = scrollState,
        onTitleClick = { onFrameImpression(frameData) },
    ) { contentPadding ->
        val rowState = rememberLazyListState()
        // Cards sit 8dp apart; rowState is remembered here rather than hoisted, so the horizontal
        // position lasts as long as this composition, and the same state goes to every card's
        // impression modifier.
        LazyRow(
            state = rowState,
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keys come from item.id, so ids must be unique within items.
            itemsIndexed(items, key = DailyContentsItemKey()) { index, item ->
                DailyItem(
                    item = item,
                    locationName = locationName,
                    isLocationEnabled = isLocationEnabled,
                    onClick = { onClick(item, index) },
                    modifier = Modifier.impressionModifier(
                        item,
                        { onItemImpression(it, index) },
                        scrollState,
                        rowState,
                    ),
                )
            }
        }
    }
}

/**
 * One daily card, chosen by the item's type.
 */
@Composable
private fun DailyItem(
    item: HomeDailyContentsItem,
    locationName: String?,
    isLocationEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Dispatch by the item's runtime class. Most call sites resolve image URLs with ?.let, so a
    // missing URL reaches the card as null, while WeatherForecastData's URL is resolved
    // unconditionally. Items that fall to the else branch emit no card, yet each still takes a key
    // and an index, so the index passed to onClick and onItemImpression for later items stays its
    // position in the full items list.
    when (item) {
        is NewNotifyData -> NewNotifyItem(
            modifier = modifier,
            imageUrl = item.imageUrl?.let { resolveImageUrl(it) },
            onClick = onClick,
        )

        is WeatherForecastData -> WeatherForecastItem(
            title = item.title,
            imageUrl = resolveImageUrl(item.imageUrl),
            temperatureData = item.data,
            onClick = onClick,
            modifier = modifier,
        )

        is WeatherForecastErrorData -> WeatherForecastErrorItem(
            title = item.title,
            imageUrl = item.imageUrl?.let { resolveImageUrl(it) },
            onClick = onClick,
            modifier = modifier,
        )

        is WeatherRainCloudRadarItem -> ImageCard(item.title, item.message, item.imageUrl, onClick, modifier)
        is WeatherUltravioletRaysItem -> ImageCard(item.title, null, item.imageUrl, onClick, modifier)
        is WeatherHeatstrokeItem -> ImageCard(item.title, null, item.imageUrl, onClick, modifier)
        is WeatherClothesItem -> ImageCard(item.title, null, item.imageUrl, onClick, modifier)
        is NaviInfoItem -> ImageCard(item.title, null, item.imageUrl, onClick, modifier)
        is NaviRouteItem -> ImageCard(item.title, null, item.imageUrl, onClick, modifier)
        is GachaInfoItem -> ImageCard(item.title, null, item.imageUrl, onClick, modifier)

        is WeatherRainCloudRadarErrorItem ->
            ErrorCard(item.title, item.imageUrl, item.isLocationError, isLocationEnabled, onClick, modifier)

        is WeatherUltravioletRaysErrorItem ->
            ErrorCard(item.title, item.imageUrl, item.isLocationError, isLocationEnabled, onClick, modifier)

        is WeatherHeatstrokeErrorItem ->
            ErrorCard(item.title, item.imageUrl, item.isLocationError, isLocationEnabled, onClick, modifier)

        is DataOazukariInfoItem -> AnshinCard(
            title = item.title,
            imageUrl = item.imageUrl?.let { resolveImageUrl(it) },
            indicatorInfo = item.indicatorInfo,
            onClick = onClick,
            modifier = modifier,
        )

        is DataOazukariErrorItem -> AnshinErrorCard(
            title = item.title,
            imageUrl = item.imageUrl?.let { resolveImageUrl(it) },
            onClick = onClick,
            modifier = modifier,
        )

        is StaticCardData -> ImageCard(item.title, null, item.imageUrl, onClick, modifier)

        is LocationSettingData -> LocationSettingItem(
            location = locationName,
            onClick = onClick,
            modifier = modifier,
        )

        is CustomSettingItem -> SettingItem(onClick = onClick, modifier = modifier)
        // Other anshin items have no card of their own.
        else -> Unit
    }
}

/**
 * A card that shows the item's image with its title, or its title alone when it has no image.
 */
@Composable
private fun ImageCard(
    title: String,
    subtitle: String?,
    imageUrl: ImageUrl?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Only a non-null URL is resolved, which is why ImageCard callers pass the raw ImageUrl.
    // Example: a WeatherRainCloudRadarItem with an image becomes a NaviCardItem carrying its
    // message as subtitle, and the same item without an image becomes a StaticCardItem with that
    // subtitle; every other ImageCard caller passes a null subtitle.
    if (imageUrl != null) {
        // Image card with no icon resource and textOnly set to false.
        NaviCardItem(
            title = title,
            subtitle = subtitle,
            imageUrl = resolveImageUrl(imageUrl),
            iconResId = null,
            onClick = onClick,
            textOnly = false,
            modifier = modifier,
        )
    } else {
        // The unimported StaticCardItem composable gets only title and subtitle; it is not
        // StaticCardData, the item type imported under an alias.
        StaticCardItem(
            title = title,
            subtitle = subtitle,
            onClick = onClick,
            modifier = modifier,
        )
    }
}

/**
 * A weather card that could not be filled: with the location off, it asks for the location.
 */
@Composable
private fun ErrorCard(
    title: String,
    imageUrl: ImageUrl?,
    isLocationError: Boolean,
    isLocationEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The item's isLocationError is inverted into isEnabledLocationData, while isProviderEnabled
    // carries the shelf-wide location flag; a missing image URL stays null, with the bundled error
    // picture passed alongside as offImageResId. Example: a heatstroke error item with
    // isLocationError = true on a device with location on reaches DailyErrorCard with
    // isEnabledLocationData = false and isProviderEnabled = true.
    DailyErrorCard(
        isEnabledLocationData = !isLocationError,
        title = title,
        offImageUrl = imageUrl?.let { resolveImageUrl(it) },
        offImageResId = R.drawable.daily_content_custom_ui_error_pic,
        isProviderEnabled = isLocationEnabled,
        onClick = onClick,
        modifier = modifier,
    )
}
