/*
 * Draws a screen where the user picks coupons from a list and then either displays them or closes
 * the screen. MultipleCouponSelectionScreen chooses the body from the UiState: a centered spinner
 * for Initial or Loading, an error view with a retry callback for Error, and for Success a
 * scrollable list of coupon rows plus a bottom bar with two buttons. The selection is not kept
 * here: the set of selected coupon ids comes in as a parameter, and taps go to the view model.
 * Because the view model is nullable, every callback does nothing when it is absent. While
 * issueCouponId is non-null, rows ignore taps and the display button is disabled.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Checkbox
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.UiState

/**
 * Fixed size of each row's image box, 100 by 75 dp, which the image fills.
 */
private val ImageWidth = 100.dp
private val ImageHeight = 75.dp

@Composable
private fun renderCouponItem(
    model: TabMultipleCouponSelectionViewModel?,
    coupon: TabMultipleCouponSelectionViewModel.Coupon,
    selectedIds: Set<Long>,
    issuingId: Long?
) {
    val weeklyContent = coupon.weeklyContent
    val couponId = weeklyContent.couponId

    // A tap passes the whole coupon to onCouponClick, and the selection only changes if the view
    // model updates selectedWeeklyContents. Taps on every row are disabled while any coupon is
    // being issued, not just the issuing one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clickableWithSound(
                enabled = issuingId == null,
                onClick = { model?.onCouponClick(coupon) }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The coupon currently being issued shows a spinner instead of its checkbox
        if (issuingId != null && couponId == issuingId) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(12.dp)
                    .size(24.dp)
            )
        } else {
            // The checkbox is not interactive itself and only mirrors whether couponId is in
            // selectedIds. Toggling happens through the row's click.
            Checkbox(
                checked = selectedIds.contains(couponId),
                modifier = Modifier
                    .padding(12.dp)
                    .size(24.dp),
                enabled = false
            )
        }
        Box(
            modifier = Modifier.size(ImageWidth, ImageHeight),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is requested at its original size and then scaled to fit the 100 by 75 dp
            // box through fillMaxSize.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(weeklyContent.couponDisplayImg)
                        .size(coil.size.Size.ORIGINAL)
                        .build()
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        SmartpassText(
            text = weeklyContent.couponDisplayName,
            color = SmartpassTheme.contentColors.basicPrimary,
            style = SmartpassTheme.typography.body
        )
    }
}

/**
 * The scaffold's bottom padding is applied before verticalScroll. As a result, the scrolling area
 * ends above the action buttons, and the last rows can scroll into view instead of staying behind
 * the bar.
 */
@Composable
private fun renderSuccessContent(
    model: TabMultipleCouponSelectionViewModel?,
    uiState: UiState.Success,
    selectedWeeklyContents: Set<Long>,
    paddingValues: PaddingValues
) {
    Box(
        modifier = Modifier
            .padding(bottom = paddingValues.calculateBottomPadding())
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            SmartpassText(
                text = stringResource(id = R.string.multiple_coupon_selection_header),
                style = SmartpassTheme.typography.title
            )
            Column(
                modifier = Modifier.padding(top = 4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Draws one row per coupon in list order. Every row gets the same selection set
                // and the same issuing id.
                for (item in uiState.couponList) {
                    renderCouponItem(
                        model = model,
                        coupon = item,
                        selectedIds = selectedWeeklyContents,
                        issuingId = uiState.issueCouponId
                    )
                }
            }
        }
    }
}

/**
 * Bottom bar with a display button, which needs a selection and no issue in progress, and a close
 * button that is always enabled.
 */
@Composable
private fun renderActionButtons(
    modifier: Modifier,
    model: TabMultipleCouponSelectionViewModel?,
    uiState: UiState.Success,
    selectedWeeklyContents: Set<Long>
) {
    // Counts only the selected ids that match a coupon in the current list, so leftover ids do not
    // enable the button. For example, selected {1, 5} with list ids {1, 2, 3} gives 1.
    val selectedCount = uiState.couponList.count { selectedWeeklyContents.contains(it.weeklyContent.couponId) }
    // The display button needs at least one matching selection and no coupon being issued. A count
    // of 0 or a non-null issueCouponId disables it.
    val enableDisplayButton = selectedCount > 0 && uiState.issueCouponId == null

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Button(
            text = stringResource(id = R.string.multiple_coupon_selection_display_button),
            size = ButtonSize.Large,
            style = ButtonStyle.Filled,
            enabled = enableDisplayButton,
            onClick = { model?.onClickDisplay() },
            modifier = Modifier.fillMaxWidth()
        )
        // Close has no enabled condition, so it stays usable while a coupon is being issued.
        Button(
            text = stringResource(id = R.string.multiple_coupon_selection_close_button),
            size = ButtonSize.Large,
            style = ButtonStyle.Outlined,
            onClick = { model?.onClickClose() },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * fillMaxSize followed by wrapContentSize centers the spinner at its own size within all the
 * available space.
 */
@Composable
private fun renderLoadingIndicator() {
    CircularProgressIndicator(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize()
    )
}

/**
 * Entry point. The caller supplies both the state and the selection, so this composable holds no
 * state of its own apart from the scroll position.
 */
@Composable
fun MultipleCouponSelectionScreen(
    model: TabMultipleCouponSelectionViewModel? = null,
    uiState: UiState,
    selectedWeeklyContents: Set<Long>
) {
    // The bottom bar draws only in Success, so the loading and error states show no buttons. The
    // content receives the scaffold padding for the error view and the success list.
    maxWidthScaffold(
        containerColor = SmartpassTheme.backgroundColors.background,
        bottomBar = { innerPadding ->
            if (uiState is UiState.Success) {
                renderActionButtons(
                    modifier = Modifier.padding(innerPadding),
                    model = model,
                    uiState = uiState,
                    selectedWeeklyContents = selectedWeeklyContents
                )
            }
        },
        content = { innerPadding ->
            when (uiState) {
                is UiState.Initial, is UiState.Loading -> renderLoadingIndicator()
                is UiState.Error -> ErrorScreen(
                    uiState.information,
                    innerPadding,
                    { model?.onClickRetry() }
                )
                is UiState.Success -> renderSuccessContent(
                    model = model,
                    uiState = uiState,
                    selectedWeeklyContents = selectedWeeklyContents,
                    paddingValues = innerPadding
                )
            }
        }
    )
}
