/*
 * Shows a monthly stamp rally card inside a classic Android View by hosting Compose content.
 * Callers pass the campaign and a close callback to bind; both are held in Compose state, so the
 * card recomposes when they change. MonthlyCampaignCard reads the width it is given and picks a
 * CampaignLayout from the number of weeks. From these it derives a LayoutParams with weights for
 * the title image and the stamp area. It then hands the params down through the row composables,
 * which load each image with Coil and fall back to a layout-specific drawable on error.
 */
package com.lanretix.smartpass.ui.web

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.iconButton
import com.lanretix.smartpass.ui.component.resolveImageUrl

class StampRallyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    /**
     * Compose state, so a bind after the view is first composed (with no campaign) shows the card.
     */
    var campaign: WeeklyChance.MonthlyCampaign? by mutableStateOf(null)

    /**
     * Starts as a no-op, so a tap before bind does nothing; because it is state, binding a new
     * lambda updates the button on the next recomposition.
     */
    private var onClickClose: () -> Unit by mutableStateOf({})

    @Composable
    override fun Content() {
        // With no campaign the composition stays empty and the view draws nothing.
        campaign?.let {
            SmartpassTheme {
                MonthlyCampaignCard(
                    campaign = it,
                    onClickClose = onClickClose
                )
            }
        }
    }

    /**
     * Passing null clears the card; both writes go to snapshot state, so no manual invalidate is
     * needed.
     */
    fun bind(campaign: WeeklyChance.MonthlyCampaign?, onClickClose: () -> Unit) {
        this.campaign = campaign
        this.onClickClose = onClickClose
    }
}

@Composable
fun CloseButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Padding is applied before size, so the 20dp icon sits inside a 4dp margin and takes 28dp in
    // total (4 + 20 + 4).
    iconButton(
        onClick = onClick,
        modifier = modifier
            .padding(ButtonPadding)
            .size(ButtonSize),
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_cl_message),
                contentDescription = "Close",
                modifier = Modifier.fillMaxSize(),
            )
        },
    )
}

@Composable
fun CampaignImage(
    url: ImageUrl,
    contentDescription: String,
    errorDrawable: Int,
    aspectRatio: Float,
) {
    // In inspection mode, as in Android Studio previews, the error drawable also serves as
    // placeholder; at runtime there is no placeholder, so the slot stays empty until the image
    // loads or the error drawable replaces it.
    Image(
        painter =
            rememberAsyncImagePainter(
                model = url.resolveImageUrl(),
                placeholder = if (LocalInspectionMode.current) painterResource(errorDrawable) else null,
                error = painterResource(errorDrawable),
            ),
        contentDescription = contentDescription,
        modifier = Modifier.aspectRatio(aspectRatio),
        contentScale = ContentScale.Fit,
    )
}

@Composable
fun WeeklyCampaignRow(
    weeklyCampaigns: List<WeeklyChance.WeeklyCampaign>,
    params: LayoutParams,
    modifier: Modifier,
) {
    Row(
        modifier = modifier.padding(
            horizontal = HorizontalPadding,
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Week numbers are 1-based from list position, so list order decides stamp order; the
        // number is used only in the content description.
        weeklyCampaigns.forEachIndexed { index, campaign ->
            val week = 1 + index
            // Each stamp type selects its own URL field, so one campaign shows a different image
            // as its state changes.
            val imageUrl = campaign.run {
                when (stampType) {
                    WeeklyChance.StampType.CURRENT -> currentImageUrl
                    WeeklyChance.StampType.FUTURE -> futureImageUrl
                    WeeklyChance.StampType.ENTRY_COMPLETED -> entryCompletedImageUrl
                    WeeklyChance.StampType.PAST_NOT_ENTRY -> pastNotEntryImageUrl
                }
            }
            CampaignImage(
                url = imageUrl,
                contentDescription = "Week $week stamp",
                errorDrawable = params.errorStampDrawable,
                aspectRatio = params.stampAspectRatio,
            )
        }
    }
}

@Composable
fun MonthlyCampaignRow(
    campaign: WeeklyChance.MonthlyCampaign,
    onClickClose: () -> Unit,
    params: LayoutParams,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(RowHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Compose's weight modifier rejects values that are not positive, so the title is left out
        // when the card is too narrow to leave it any width.
        if (params.titleImageWeight > 0f) {
            StampRallyTitle(
                url = campaign.titleImageUrl,
                modifier = Modifier
                    .weight(params.titleImageWeight)
                    .fillMaxHeight(),
            )
        }
        // The stamp area takes the remaining weight and fills the row height.
        MonthlyCampaignContent(
            campaign = campaign,
            onClickClose = onClickClose,
            params = params,
            modifier = Modifier
                .weight(weight = params.stampContainerWeight)
                .fillMaxHeight(),
        )
    }
}

@Composable
fun MonthlyCampaignCard(
    campaign: WeeklyChance.MonthlyCampaign,
    onClickClose: () -> Unit,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.colors.background.level0),
    ) {
        val numWeeklyCampaigns = campaign.weeklyCampaigns.size
        // Keyed on the width and week count, so the params are recomputed only when one of them
        // changes.
        val params = remember(maxWidth, numWeeklyCampaigns) {
            // Any count without a preset, such as 3 or 6 weeks, falls back to FOUR_WEEKS.
            val layout = CampaignLayout.entries.find { it.count == numWeeklyCampaigns }
                ?: CampaignLayout.FOUR_WEEKS

            // The stamp area takes the space left after the title's reserved width, but never less
            // than the preset minimum. For example, at 360dp with five weeks this is max(272, 360
            // - 78) = 282dp, and the title gets min(78, 360 - 282) = 78dp. At 320dp with five
            // weeks the stamps keep 272dp and the title shrinks to min(78, 48) = 48dp.
            val layoutWidth = layout.minWidth.coerceAtLeast(maxWidth - ReservedWidth)
            val titleImageWidth = ReservedWidth.coerceAtMost(maxWidth - layoutWidth)

            // Weights are fractions of the full width; Row shares its width in proportion to them,
            // e.g. 48/320 and 272/320.
            LayoutParams(
                titleImageWeight = titleImageWidth / maxWidth,
                stampContainerWeight = layoutWidth / maxWidth,
                stampAspectRatio = layout.aspectRatio,
                errorStampDrawable = layout.errorDrawable,
            )
        }
        MonthlyCampaignRow(
            campaign = campaign,
            onClickClose = onClickClose,
            params = params,
        )
    }
}

@Composable
fun MonthlyCampaignContent(
    campaign: WeeklyChance.MonthlyCampaign,
    onClickClose: () -> Unit,
    params: LayoutParams,
    modifier: Modifier,
) {
    // The close button is drawn after the stamp row, so it sits on top of the stamps at the
    // top-end corner.
    Box(
        modifier = modifier,
    ) {
        WeeklyCampaignRow(
            weeklyCampaigns = campaign.weeklyCampaigns,
            params = params,
            modifier = Modifier.fillMaxSize(),
        )
        CloseButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = onClickClose,
        )
    }
}

@Composable
fun StampRallyTitle(
    url: ImageUrl,
    modifier: Modifier,
) {
    // Loads the title the same way as the stamps, with a fixed title error drawable as fallback
    // and as preview placeholder.
    Image(
        painter = rememberAsyncImagePainter(
            model = url.resolveImageUrl(),
            placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.stamp_rally_title_error) else null,
            error = painterResource(R.drawable.stamp_rally_title_error),
        ),
        contentDescription = "Stamp rally title",
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}

/**
 * Fixed height of the card's row; the title and the stamp area both fill it.
 */
val RowHeight = 52.dp
/**
 * Width the title image gets when space allows; it is also subtracted from the total width when
 * sizing the stamp area.
 */
val ReservedWidth = 78.dp
/**
 * Inset on both sides of the stamp row.
 */
val HorizontalPadding = 16.dp
val ButtonPadding = 4.dp
val ButtonSize = 20.dp

/**
 * Four weeks with ids 1 to 4 and empty URLs, used by the previews; four entries map to the
 * FOUR_WEEKS layout.
 */
fun sampleMonthlyCampaign() = WeeklyChance.MonthlyCampaign(
    titleImageUrl = ImageUrl("", ""),
    weeklyCampaigns = listOf(
        WeeklyChance.WeeklyCampaign(
            campaignId = 1L,
            entryUrl = "",
            entryCompletedUrl = "",
            publicStarted = "",
            publicEnded = "",
            currentImageUrl = ImageUrl("", ""),
            futureImageUrl = ImageUrl("", ""),
            entryCompletedImageUrl = ImageUrl("", ""),
            pastNotEntryImageUrl = ImageUrl("", ""),
        ),
        WeeklyChance.WeeklyCampaign(
            campaignId = 2L,
            entryUrl = "",
            entryCompletedUrl = "",
            publicStarted = "",
            publicEnded = "",
            currentImageUrl = ImageUrl("", ""),
            futureImageUrl = ImageUrl("", ""),
            entryCompletedImageUrl = ImageUrl("", ""),
            pastNotEntryImageUrl = ImageUrl("", ""),
        ),
        WeeklyChance.WeeklyCampaign(
            campaignId = 3L,
            entryUrl = "",
            entryCompletedUrl = "",
            publicStarted = "",
            publicEnded = "",
            currentImageUrl = ImageUrl("", ""),
            futureImageUrl = ImageUrl("", ""),
            entryCompletedImageUrl = ImageUrl("", ""),
            pastNotEntryImageUrl = ImageUrl("", ""),
        ),
        WeeklyChance.WeeklyCampaign(
            campaignId = 4L,
            entryUrl = "",
            entryCompletedUrl = "",
            publicStarted = "",
            publicEnded = "",
            currentImageUrl = ImageUrl("", ""),
            futureImageUrl = ImageUrl("", ""),
            entryCompletedImageUrl = ImageUrl("", ""),
            pastNotEntryImageUrl = ImageUrl("", ""),
        ),
    ),
)
