/*
 * Renders the shopping point card: a total-points header row, an optional breakdown of the current
 * and pending balances, and an optional point exchange banner. ShoppingPointCard is the entry
 * point. It passes loading and the wallet inquiry result to WalletPointRow, which shows the total
 * through PointValueText. It shows PointBalanceDetail only when loading is false and the result is
 * a Success. Taps on the card and the banner go to the optional view model, so with no model they
 * do nothing. Number and unit Texts are hidden from accessibility, and the row around them carries
 * one combined content description, so each amount is read as a single phrase.
 */
package com.lanretix.smartpass.ui.home.shopping

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import com.google.firebase.perf.config.d
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.smartpass.core.model.PointExchange
import com.lanretix.smartpass.ui.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.component.GenericSurface
import com.lanretix.smartpass.ui.component.HorizontalDivider
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.surfaceColors
import com.lanretix.smartpass.ui.ext.labelStyle
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.wallet.WalletInquiryResult

import java.text.NumberFormat

/**
 * Draws nothing when exchange is null. Otherwise it loads exchange.imageUrl at its original size
 * and shows it at full width with rounded corners. A tap hands the same exchange object back to
 * onClick.
 */
@Composable
internal fun PointExchangeBanner(
    exchange: PointExchange?,
    onClick: (PointExchange) -> Unit,
) {
    if (exchange != null) {
        val context = LocalContext.current
        // rememberAsyncImagePainter exposes the request's state, and the Error check below reads
        // that state on each composition to decide whether the banner is shown.
        val painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(context)
                .data(exchange.imageUrl)
                .size(Size.ORIGINAL)
                .build(),
        )

        // The banner is hidden when its image cannot be loaded
        if (painter.state !is AsyncImagePainter.State.Error) {
            // The Image is composed while the request is still loading or has succeeded; only the
            // Error state removes it. The fixed content description is the same for every
            // exchange.
            Image(
                painter = painter,
                contentDescription = "Pontaパス会員なら誰でも！ポイントを1.5倍に増やす 詳しくはこちら",
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickableItem(onClick = { onClick(exchange) })
            )
        }
    }
}

/**
 * Shows two rows of right-aligned amounts below a divider. The first row holds the current
 * balance, with an icon that switches on isLoading. The second holds the pending balance with its
 * label. Each amount is formatted with the default locale's number grouping.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun PointBalanceDetail(isLoading: Boolean, pointBalance: Long, pendingPointBalance: Long) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.End,
    ) {
        HorizontalDivider(color = SmartpassTheme.d.divider)

        Row(
            modifier = Modifier.defaultMinSize(minHeight = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keyed on pointBalance, so formatting reruns only when the value changes; for example
            // 12345 becomes "12,345" in an English locale.
            val balanceFormatted =
                remember(pointBalance) { NumberFormat.getNumberInstance().format(pointBalance) }

            Row(
                modifier = Modifier
                    .weight(1f)
                    .semantics {
                        // Exposes isLoading to accessibility services as a toggle state: true maps
                        // to On and false maps to Off.
                        toggleableState = ToggleableState(isLoading)
                    },
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // While loading, the unavailable icon variant is drawn. The null
                // contentDescription here is replaced by the "pt" description set in the semantics
                // modifier.
                Image(
                    painter = painterResource(
                        if (isLoading) R.drawable.pts_point_unavailable else R.drawable.pts_point_available
                    ),
                    contentDescription = null,
                    modifier = Modifier.semantics { contentDescription = "pt" },
                )
            }

            Row(
                modifier = Modifier
                    .padding(vertical = 6.dp)
                    .semantics {
                        // Both Text children below are invisible to accessibility, so this
                        // description is the only thing read for the amount: the formatted number
                        // followed by the point suffix.
                        contentDescription = "${balanceFormatted}ポイント"
                    },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = balanceFormatted,
                    color = SmartpassTheme.colors.text.primary,
                    style = SmartpassTheme.typography.pointMedium,
                    modifier = Modifier.semantics { invisibleToUser() },
                )

                val ptText = stringResource(id = R.string.point_unit)

                Text(
                    text = ptText,
                    color = SmartpassTheme.colors.text.primary,
                    style = SmartpassTheme.typography.unitLabel,
                    modifier = Modifier.semantics { invisibleToUser() },
                )
            }
        }

        Row(
            modifier = Modifier.defaultMinSize(minHeight = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cached the same way as the current balance, keyed on pendingPointBalance.
            val pendingPointBalanceFormatted =
                remember(pendingPointBalance) { NumberFormat.getNumberInstance().format(pendingPointBalance) }

            // The weight makes the label side take the leftover width, which pushes the amount to
            // the end. Its fixed description matches the one on the image inside.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .weight(1f)
                    .semantics { contentDescription = "承認待ちポイント" },
            ) {
                Image(
                    painter = painterResource(
                        R.drawable.pts_point_pending
                    ),
                    contentDescription = null,
                    modifier = Modifier.semantics { contentDescription = "承認待ちポイント" },
                )

                val pendingPointBalanceText = stringResource(id = R.string.pending_point_label)

                Text(
                    text = pendingPointBalanceText,
                    color = SmartpassTheme.colors.text.primary,
                    style = SmartpassTheme.typography.labelStyle,
                    modifier = Modifier.semantics { invisibleToUser() },
                )
            }

            Row(
                modifier = Modifier
                    .padding(vertical = 6.dp)
                    .semantics {
                        // Putting the pending label before the amount lets screen readers tell
                        // this amount apart from the current balance read in the row above.
                        contentDescription = "承認待ち${pendingPointBalanceFormatted}ポイント"
                    },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = pendingPointBalanceFormatted,
                    color = SmartpassTheme.colors.text.primary,
                    style = SmartpassTheme.typography.pointMedium,
                    modifier = Modifier.semantics { invisibleToUser() },
                )

                val ptText = stringResource(id = R.string.point_unit)

                Text(
                    text = ptText,
                    color = SmartpassTheme.colors.text.primary,
                    style = SmartpassTheme.typography.unitLabel,
                    modifier = Modifier.semantics { invisibleToUser() },
                )
            }
        }
    }
}

/**
 * Shows the section title, which fills the leftover width, and then the total. The total shows the
 * placeholder while loading or when the result is anything other than Success; otherwise it shows
 * result.totalPoint.
 */
@Composable
internal fun WalletPointRow(
    loading: Boolean,
    result: WalletInquiryResult,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.pts_point_use),
            color = SmartpassTheme.colors.text.primary,
            style = SmartpassTheme.typography.sectionTitle,
            modifier = Modifier.weight(1f)
        )
        if (loading) {
            PointValueText(null)
        } else {
            when (result) {
                is WalletInquiryResult.Success -> {
                    PointValueText(point = result.totalPoint)
                }

                else -> {
                    PointValueText(null)
                }
            }
        }
    }
}

/**
 * Shows the formatted point, or "---" when point is null. In the null case both the number and the
 * unit use the secondary text color. The number is kept to one line with an ellipsis.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun PointValueText(point: Long?) {
    // Keyed on point, so formatting reruns only when the value changes; for example 1500 formats
    // as "1,500" in an English locale, and null gives the placeholder.
    val pointValue = remember(point) {
        if (point != null) {
            NumberFormat.getNumberInstance().format(point) ?: "---"
        } else {
            "---"
        }
    }
    // Both Texts inside are hidden from accessibility, so this single description covers the
    // number and the unit; a null point is read as the placeholder followed by the suffix.
    Row(
        modifier = Modifier.semantics { contentDescription = "${pointValue}ポイント" },
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Bottom,
    ) {
        Text(
            text = pointValue,
            color = if (point == null) SmartpassTheme.colors.text.secondary else SmartpassTheme.colors.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SmartpassTheme.typography.pointLarge,
            modifier = Modifier.semantics { invisibleToUser() }
        )
        Text(
            text = stringResource(id = R.string.point_unit),
            color = if (point == null) SmartpassTheme.colors.text.secondary else SmartpassTheme.colors.text.primary,
            style = SmartpassTheme.typography.unitLabel,
            modifier = Modifier.semantics { invisibleToUser() },
        )
    }
}

/**
 * Entry composable for the card. model defaults to null, and while it is null every click handler
 * below is a no-op because of the safe calls.
 */
@Composable
fun ShoppingPointCard(
    modifier: Modifier,
    model: TabOsusumeViewModel? = null,
    walletInquiryResult: WalletInquiryResult,
    pointExchange: PointExchange?,
    loading: Boolean,
    darkOptional: Boolean,
) {
    GenericSurface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
    ) {
        // The emphasized surface is used only when the app is not in dark mode and darkOptional is
        // true. In every other combination the normal surface is used.
        val color = when {
            !AppRepository.isDarkMode() && darkOptional -> SmartpassTheme.surfaceColors.emphasized
            else -> SmartpassTheme.surfaceColors.normal
        }
        // The whole card is one click target and passes the loading value from this composition to
        // onClickShoppingPoint.
        Box(
            modifier = Modifier
                .background(color)
                .clickableItem(onClick = { model?.onClickShoppingPoint(loading) }),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                WalletPointRow(loading, walletInquiryResult)
                // The smart cast to Success gives access to the breakdown fields.
                // walletInquiryResult.isLoading is a separate flag from loading, and it only
                // affects the icon and the toggle state inside the breakdown.
                if (!loading && walletInquiryResult is WalletInquiryResult.Success) {
                    PointBalanceDetail(
                        isLoading = walletInquiryResult.isLoading,
                        pointBalance = walletInquiryResult.pointBalance,
                        pendingPointBalance = walletInquiryResult.pendingPointBalance,
                    )
                }
                // The banner is composed in every state, including while loading. It hides itself
                // when pointExchange is null or when its image fails to load.
                PointExchangeBanner(
                    exchange = pointExchange,
                    onClick = { model?.onClickPointExchange(it) }
                )
            }
        }
    }
}
