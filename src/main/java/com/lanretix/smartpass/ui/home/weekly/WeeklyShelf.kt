/*
 * Renders the weekly Lawson frame inside HomeFrameScaffold. It walks the success state's shelves
 * in order and picks a layout for each shelf type: a version-up image, a weekly coupon row or a
 * pickable course row. Taps and impressions are not handled here. They go to the caller's lambdas
 * together with the frame's FrameData and, where the code has one, a position index. Impressions
 * are tracked against the outer scrollState, and inside horizontal rows also against that row's
 * own LazyListState. The private helpers choose each panel's image and text.
 * WeeklyItemPanelsContent and WeeklyItemPanel draw the selected-coupon panel and the coupon cards
 * of a weekly coupon row.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyShelfState
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyShelfState.Success.Shelf
import com.lanretix.smartpass.ui.home.promotion.LawsonPromotion
import com.lanretix.smartpass.ui.home.promotion.PromotionState

/**
 * The weekly Lawson frame: the promotion card, then one block per shelf (a version-up image, a row
 * of coupons led by the selected-coupon panel, or a row of pickable courses). selectedCount is the
 * number of coupons chosen for multiple use, shown on the selected-coupon panel. The last six
 * callbacks report impressions of the frame's parts with their position.
 */
@Composable
fun WeeklyShelf(
    weeklyShelfState: WeeklyShelfState.Success,
    selectedCount: Int,
    onClickTitle: (HomeTitleSettings.FrameData, String?) -> Unit,
    onClickVersionUp: (HomeTitleSettings.FrameData, String) -> Unit,
    onClickWeeklyItem: (Int, WeeklyLawson.WeeklyLawsonItem, HomeTitleSettings.FrameData) -> Unit,
    onClickMultipleCouponPanel: (Int, HomeTitleSettings.FrameData) -> Unit,
    onClickPickableItem: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonShelf, Shelf.CoursePanel) -> Unit,
    onClickPromotion: (PromotionState.Content) -> Unit,
    onFailedPromotion: () -> Unit,
    scrollState: ScrollableState?,
    onFrameImpression: (WeeklyShelfState.Success) -> Unit,
    onVersionUpImpression: (HomeTitleSettings.FrameData, WeeklyLawsonEntity.VersionUp, Int?) -> Unit,
    onItemImpression: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonItem, Int?) -> Unit,
    onSelectImpression: (HomeTitleSettings.FrameData, WeeklyLawsonEntity.Select, Int?) -> Unit,
    onCourseImpression: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonCourse, Int?) -> Unit,
    onShelfImpression: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonShelf, Int?) -> Unit,
    onPromotionImpression: (HomeTitleSettings.FrameData, PromotionState.Content, Int?) -> Unit,
) {
    // The frame's FrameData is passed into each frame-level click and impression callback below,
    // together with the event's own data.
    val frame = weeklyShelfState.frame
    // titleArea may be null, and then both title and subTitle reach the scaffold as null.
    val titleArea = frame.titleArea
    // The scaffold hands contentPadding to its content, and each child below applies it itself.
    // The LazyRows take it as their contentPadding, so the first and last cards are inset while
    // scrolled content can still pass through the padded area.
    HomeFrameScaffold(
        card = frame.card,
        title = titleArea?.title,
        onTitleTextClick = { onClickTitle(frame, it) },
        subTitle = titleArea?.subTitle,
        listState = scrollState,
        onTitleClick = { onFrameImpression(weeklyShelfState) },
    ) { contentPadding ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Only a usable or used coupon has a card to show.
            val promotionState = weeklyShelfState.promotionState
            // Any other promotion state draws no promotion card. The promotion's impression passes
            // a null position because the card sits outside the indexed shelves.
            if (promotionState is PromotionState.Content) {
                LawsonPromotion(
                    onClick = onClickPromotion,
                    promotionState = promotionState,
                    contentPadding = contentPadding,
                    onFailed = onFailedPromotion,
                    modifier = Modifier.impressionModifier(
                        promotionState,
                        { onPromotionImpression(frame, it, null) },
                        scrollState,
                    ),
                )
            }
            // shelfIndex is the shelf's position in shelves, counted from the first shelf whether
            // or not the promotion card is shown. Version-up and weekly-item shelves report it as
            // their impression position.
            weeklyShelfState.shelves.forEachIndexed { shelfIndex, shelf ->
                when (shelf) {
                    is Shelf.VersionUp -> {
                        val versionUp = shelf.versionUp
                        // A missing light or dark URL becomes an empty string before
                        // resolveImageUrl turns the pair into the one URL to load.
                        val imageUrl = ImageUrl(
                            light = versionUp.imageUrl.orEmpty(),
                            dark = versionUp.imageDarkUrl.orEmpty(),
                        )
                        // A null linkUrl reaches onClickVersionUp as an empty string, so the
                        // callback always receives a non-null link.
                        CouponImage(
                            imageUrl = resolveImageUrl(imageUrl),
                            contentDescription = null,
                            contentPadding = contentPadding,
                            onClick = { onClickVersionUp(frame, versionUp.linkUrl.orEmpty()) },
                            modifier = Modifier.impressionModifier(
                                versionUp,
                                { onVersionUpImpression(frame, it, shelfIndex) },
                                scrollState,
                            ),
                        )
                    }

                    is Shelf.WeeklyItem -> {
                        // The subtitle is drawn above the row only when it has text.
                        ShelfSubTitle(shelf.subTitle, contentPadding)
                        // Each weekly-item shelf remembers its own row state at its place in the
                        // composition. The same state goes to the cells' impression tracking, so
                        // visibility inside the row is judged against this row's scrolling.
                        val rowState = rememberLazyListState()
                        // The builder gets selectedCount for the selected-coupon panel. Panel
                        // impressions go to onSelectImpression and card impressions go to
                        // onItemImpression, both with this shelf's index. A tap on a card reports
                        // the card's index in the row with its item.
                        LazyRow(
                            state = rowState,
                            contentPadding = contentPadding,
                            content = WeeklyItemsLazyRowBuilder(
                                items = shelf.items,
                                index = selectedCount,
                                onClickMultipleCouponPanel = { onClickMultipleCouponPanel(it, frame) },
                                couponPanelAction = FrameClickCallback(onSelectImpression, frame, shelfIndex, 2),
                                listState = rowState,
                                itemAction = FrameClickCallback(onItemImpression, frame, shelfIndex, 1),
                                onClickItem = { itemIndex, item -> onClickWeeklyItem(itemIndex, item, frame) },
                            ),
                        )
                    }

                    is Shelf.PickableCourse -> {
                        ShelfSubTitle(shelf.subTitle, contentPadding)
                        val rowState = rememberLazyListState()
                        LazyRow(
                            state = rowState,
                            contentPadding = contentPadding,
                        ) {
                            // Each panel is keyed through ItemKeyFormatter(1). A Select panel
                            // reports an impression of the whole shelf item, and a Detail panel
                            // reports one of its course. Both pass panelIndex, which is the
                            // panel's position within this row, not the shelf index. A tap on
                            // either panel sends the shelf item together with the panel itself.
                            itemsIndexed(
                                items = shelf.items,
                                key = ItemKeyFormatter(1),
                            ) { panelIndex, panel ->
                                CoursePanelItem(
                                    index = panelIndex,
                                    shelfItem = shelf.shelfItem,
                                    panel = panel,
                                    onClick = { onClickPickableItem(frame, shelf.shelfItem, panel) },
                                    modifier = when (panel) {
                                        is Shelf.CoursePanel.Select -> Modifier.impressionModifier(
                                            shelf.shelfItem,
                                            { onShelfImpression(frame, it, panelIndex) },
                                            scrollState,
                                            rowState,
                                        )

                                        is Shelf.CoursePanel.Detail -> Modifier.impressionModifier(
                                            panel.course,
                                            { onCourseImpression(frame, it, panelIndex) },
                                            scrollState,
                                            rowState,
                                        )
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a shelf's subtitle above its row, padded the same way as the row's content.
 */
@Composable
private fun ShelfSubTitle(subTitle: HomeTitleSettings.SubTitleData?, contentPadding: PaddingValues) {
    // A shelf without a subtitle, or with an empty one, draws nothing above its row.
    val text = subTitle?.text
    if (!text.isNullOrEmpty()) {
        SmartpassText(
            text = text,
            modifier = Modifier.padding(contentPadding),
            style = SmartpassTheme.typography.labelL,
            color = SmartpassTheme.color.content.basicPrimary,
        )
    }
}

/**
 * One panel of a pickable course row: the shelf's own image for the course picker, or the image of
 * the course for the coupon period it is in.
 */
@Composable
private fun CoursePanelItem(
    index: Int,
    shelfItem: WeeklyLawson.WeeklyLawsonShelf,
    panel: Shelf.CoursePanel,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Select panels use the shelf's own images, coupon period and title, and Detail panels use
    // those of their course, so one layout serves both kinds of panel.
    val (images, period, title) = when (panel) {
        is Shelf.CoursePanel.Select -> Triple(shelfItem.images, shelfItem.couponPeriod, shelfItem.title)
        is Shelf.CoursePanel.Detail -> Triple(panel.course.images, panel.course.couponPeriod, panel.course.title)
    }
    // The coupon period picks which of the three images is shown; for example, an Active period
    // shows activeImage. The when is an expression and must cover every period value.
    val image = when (period) {
        WeeklyLawson.CouponPeriod.ComingSoon -> images.comingSoonImage
        WeeklyLawson.CouponPeriod.Active -> images.activeImage
        WeeklyLawson.CouponPeriod.Expired -> images.endImage
    }
    // Course panels are never drawn as used, and a null title becomes an empty display name.
    WeeklyCardItem(
        index = index,
        image = resolveImageUrl(image),
        couponDisplayName = title.orEmpty(),
        onClick = onClick,
        used = false,
        modifier = modifier,
    )
}

/**
 * A full-width coupon image with rounded corners that opens its link when tapped.
 */
@Composable
fun CouponImage(
    imageUrl: String,
    contentDescription: String?,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // AsyncImage itself gets no description. A given contentDescription is set through semantics,
    // and a null one sets nothing. Padding comes before fillMaxWidth, so the image fills the width
    // left inside the padding. The 5 to 2.8 aspect ratio makes the height 0.56 of that width; for
    // example, 320dp wide gives about 179dp high.
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier
            .padding(contentPadding)
            .fillMaxWidth()
            .aspectRatio(5f / 2.8f)
            .clip(RoundedCornerShape(8.dp))
            .semantics { contentDescription?.let { this.contentDescription = it } }
            .clickableWithSound(onClick = onClick),
    )
}

/**
 * The selected-coupon panel that leads a row of weekly coupons. Tapping it opens the coupons
 * chosen for multiple use.
 */
@Composable
internal fun WeeklyItemPanelsContent(
    selectedCount: Int,
    onClickMultipleCouponPanel: (Int) -> Unit,
    impressionAction: FrameClickCallback<*>,
    listState: LazyListState,
) {
    // The click reports the selectedCount this panel was composed with. The impression target is
    // the WeeklyLawsonEntity.Select object, one value shared by every selected-coupon panel, and
    // it is tracked against the row's listState.
    multipleCouponPanel(
        onClick = { onClickMultipleCouponPanel(selectedCount) },
        selectedCount = selectedCount,
        modifier = Modifier.impressionModifier(WeeklyLawsonEntity.Select, impressionAction, listState),
    )
}

/**
 * One weekly coupon card of a row. A used coupon is marked as used.
 */
@Composable
internal fun WeeklyItemPanel(
    index: Int,
    item: WeeklyLawson.WeeklyLawsonItem,
    impressionAction: FrameClickCallback<*>,
    listState: LazyListState,
    onClickItem: (Int, WeeklyLawson.WeeklyLawsonItem) -> Unit,
) {
    // A tap passes the card's index in the row together with the item. The used mark follows
    // item.isCouponUsed, and a null display name becomes empty.
    WeeklyCardItem(
        index = index,
        image = resolveImageUrl(item.imageUrl),
        couponDisplayName = item.couponDisplayName.orEmpty(),
        onClick = { onClickItem(index, item) },
        used = item.isCouponUsed,
        modifier = Modifier.impressionModifier(item, impressionAction, listState),
    )
}
