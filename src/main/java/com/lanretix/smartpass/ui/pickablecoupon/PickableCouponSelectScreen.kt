/*
 * Composables for the course selection screen. PickableCouponSelectScreen gives a LazyColumn the
 * content built by CouponSelectLazyListBuilder from the UiState and the four callbacks. The
 * internal composables here each draw one part of that screen and read only their own slice of
 * UiState. Title and description draw nothing when their slice is null. Course images load through
 * Coil and choose a light or dark URL from the system theme. previewItem is an active course whose
 * enable flag is true, so a preview shows the enabled panel.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.WeeklyLawsonId
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * One active, selectable course for previews.
 */
internal val previewItem = PickableCouponSelectViewModel.UiState.Item(
    course = WeeklyLawson.WeeklyLawsonCourse(
        serialId = WeeklyLawsonId(1L),
        images = WeeklyLawsonEntity.BaseItem.Images(
            activeImage = ImageUrl("", ""),
            comingSoonImage = ImageUrl("", ""),
            endingSoonImage = ImageUrl("", ""),
            endImage = ImageUrl("", ""),
        ),
        title = "バラエティコース",
        shelfId = "1",
        courseId = "1",
        stockCheck = WeeklyLawsonEntity.Course.StockCheck.NotRequired,
        isVisibleHome = true,
        courseType = WeeklyLawsonEntity.Course.CourseType.All,
        couponPeriod = WeeklyLawson.CouponPeriod.Active,
    ),
    imageUrl = ImageUrl("", ""),
    enable = true,
)

/**
 * コース選択画面: title, help link, one panel per course, notes and the description, in that
 * order (CouponSelectLazyListBuilder).
 *
 * @param onHelpClick the help link
 * @param onDetailClick a course's 詳細を見る button
 * @param onSelectClick a tap on a course's image
 * @param onConfirmClick a course's select button, which opens the confirm popup
 */
@Composable
fun PickableCouponSelectScreen(
    uiState: PickableCouponSelectViewModel.UiState,
    onHelpClick: () -> Unit,
    onDetailClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
    onSelectClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
    onConfirmClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
) {
    // horizontalAlignment centers only items narrower than the list, since the panels and text
    // items use fillMaxWidth. The background fills the screen behind short content.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(SmartpassTheme.color.background.level0),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = CouponSelectLazyListBuilder(uiState, onHelpClick, onDetailClick, onSelectClick, onConfirmClick),
    )
}

/**
 * The title image when the settings give one, else the title text, else nothing.
 */
@Composable
internal fun titleItem(uiState: PickableCouponSelectViewModel.UiState) {
    // Returning early skips the whole item, so a missing title leaves no space at the top.
    val title = uiState.title ?: return
    val image = title.titleImage
    // The image wins over the text. When both are set, titleText is used only as the image's
    // content description.
    if (image != null) {
        // FillWidth scales the image to the screen width and takes its height from the aspect
        // ratio. selectUrl receives the dark-theme flag, so the URL follows the system theme.
        Image(
            painter = rememberAsyncImagePainter(image.selectUrl(isSystemInDarkTheme())),
            contentDescription = title.titleText,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    } else if (title.titleText != null) {
        // Reached only when there is no image. A null titleText then emits nothing.
        SmartpassText(
            text = title.titleText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.headingS,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
internal fun helpItem(onHelpClick: () -> Unit) {
    // The padding comes after clickable, so the whole padded strip is tappable. End alignment puts
    // the underlined link at the right edge.
    SmartpassText(
        text = stringResource(R.string.pickable_coupon_select_help),
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onHelpClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = SmartpassTheme.color.content.statusLink,
        style = SmartpassTheme.typography.bodyM,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.End,
    )
}

/**
 * A course panel. A course that can't be chosen (coming soon, ended or out of stock) is dimmed
 * and its select button is disabled; its details stay open.
 */
@Composable
internal fun couponItemContent(
    item: PickableCouponSelectViewModel.UiState.Item,
    onDetailClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
    onSelectClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
    onConfirmClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
) {
    // Modifier order matters here. The first padding sits outside the clip and background and
    // forms the gap between panels. The last 12dp padding sits inside the rounded card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(SmartpassTheme.color.surface.basicSecondary)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The image is dimmed to 0.5 alpha when enable is false, but its click stays active, so
        // onSelectClick is also called for unavailable courses.
        Image(
            painter = rememberAsyncImagePainter(item.imageUrl.selectUrl(isSystemInDarkTheme())),
            contentDescription = item.course.title,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (item.enable) 1f else 0.5f)
                .clickable { onSelectClick(item.course) },
            contentScale = ContentScale.FillWidth,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The details button takes no enabled argument, so details open for every course.
            Button(
                text = stringResource(R.string.pickable_coupon_select_detail_button),
                onClick = { onDetailClick(item.course) },
                style = ButtonStyle.Outlined,
                size = ButtonSize.Medium,
                modifier = Modifier.weight(1f),
            )
            // Only this button follows enable. It passes the course to onConfirmClick.
            Button(
                text = stringResource(R.string.pickable_coupon_select_button),
                onClick = { onConfirmClick(item.course) },
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
                modifier = Modifier.weight(1f),
                enabled = item.enable,
            )
        }
    }
}

@Composable
internal fun couponNotes(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so padding it carries applies outside this column.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The first note uses the caution color and the second the primary color, both in the note
        // style.
        SmartpassText(
            text = stringResource(R.string.pickable_coupon_note1),
            color = SmartpassTheme.color.content.statusCaution,
            style = SmartpassTheme.typography.note,
        )
        SmartpassText(
            text = stringResource(R.string.pickable_coupon_note2),
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.note,
        )
    }
}

@Composable
internal fun descriptionItem(uiState: PickableCouponSelectViewModel.UiState) {
    // As in titleItem, a null description removes the item entirely.
    val description = uiState.description ?: return
    // The two padding calls add up to 40dp above, 24dp below and 16dp on each side. The title,
    // image URL and text are passed by position.
    PickableCouponDescription(
        Modifier
            .fillMaxWidth()
            .padding(top = 40.dp, bottom = 24.dp)
            .padding(horizontal = 16.dp),
        description.title,
        description.imageUrl,
        description.text,
    )
}
