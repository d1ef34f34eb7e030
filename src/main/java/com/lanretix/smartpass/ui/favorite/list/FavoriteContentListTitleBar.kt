/*
 * Builds the top bar used by the favorites list screens: a full-width column holding a row of
 * three slots with a shadowed divider under it. The row pushes itself below the system bars and
 * then lays out a left slot, a centred title and a right slot. The two side slots each take at
 * least 60dp, and the title fills the width between them. The bar keeps no state of its own; it
 * only reads resource IDs and passes taps to the two callbacks the caller supplies. A preview
 * renders it inside the app scaffold once for each case from the provider.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.scaffold

/**
 * お気に入り画面のタイトルバーコンポーザブル
 *
 * 戻るボタンまたはテキストボタン、タイトル、テキストボタンの3つのコンポーネントでタイトルバーを構成
 *
 * @param modifier Modifier
 * @param titleRes タイトルのリソースID
 * @param leftIsBackIcon 戻るボタンを表示するかどうか
 * @param leftTextRes 戻るボタンの代わりに表示する左ボタンテキストのリソースID
 *                    [leftIsBackIcon]がfalseの場合に[leftTextRes]がnullでなければ表示を行う
 * @param onClickLeftAction 左ボタン押下時の動作
 * @param rightTextRes 右ボタンテキストのリソースID
 * @param onClickRightAction 右ボタン押下時の動作
 */
@Composable
internal fun FavoriteContentListTitleBar(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int?,
    leftIsBackIcon: Boolean,
    @StringRes leftTextRes: Int? = null,
    onClickLeftAction: () -> Unit,
    @StringRes rightTextRes: Int? = null,
    onClickRightAction: () -> Unit,
) {
    // Read once and reused by all three text styles: converting 16.dp and 24.dp with toSp divides
    // by the font scale, so at a font scale of 1.3 the text still draws at 16dp and does not grow
    // with the user's font setting.
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = SmartpassTheme.surfaceColors.basicPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The system-bar padding comes before heightIn, so the 48dp minimum applies only below the
        // inset; the inner 6dp vertical padding falls inside that minimum, leaving at least 36dp
        // for the content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding())
                .heightIn(min = 48.dp)
                .padding(
                    horizontal = 8.dp,
                    vertical = 6.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both side boxes share the same 60dp minimum, so when their content fits, the title's
            // centre lines up with the screen's centre; a wider label widens its box and moves the
            // title off-centre.
            Box(
                modifier = Modifier.widthIn(min = 60.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The icon wins when leftIsBackIcon is true, even if leftTextRes is also given;
                // when it is false and leftTextRes is null, the box stays empty but still reserves
                // its 60dp.
                if (leftIsBackIcon) {
                    // The size is set before the clickable, so the touch area is only the 24dp
                    // icon; the clip before the clickable gives the ripple rounded corners.
                    Image(
                        painter = painterResource(R.drawable.title_back),
                        contentDescription = stringResource(R.string.back),
                        modifier = Modifier
                            .size(24.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .clickableWithSound(onClick = { onClickLeftAction() }),
                    )
                } else if (leftTextRes != null) {
                    // Padding comes after clickableWithSound, so the 8dp and 4dp padding falls
                    // inside the tappable and rippled area.
                    SmartpassText(
                        text = stringResource(id = leftTextRes),
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickableWithSound(onClick = { onClickLeftAction() })
                            .padding(
                                horizontal = 8.dp,
                                vertical = 4.dp,
                            ),
                        color = SmartpassTheme.color.content.accentPrimary,
                        style = SmartpassTheme.typography.headingS.merge(
                            fontSize = with(density) { 16.dp.toSp() },
                            lineHeight = with(density) { 24.dp.toSp() },
                        ),
                    )
                }
            }
            // A null titleRes becomes an empty string, so the weighted slot still takes the
            // remaining width and keeps the side boxes at the edges; a long title stays on one
            // line and ends with an ellipsis.
            SmartpassText(
                text = titleRes?.let { stringResource(it) } ?: "",
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = SmartpassTheme.typography.headingS.merge(
                    fontSize = with(density) { 16.dp.toSp() },
                    lineHeight = with(density) { 24.dp.toSp() },
                ),
            )
            Box(
                modifier = Modifier.widthIn(min = 60.dp),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // With no rightTextRes the box is left empty, and onClickRightAction can never
                // fire.
                rightTextRes?.let {
                    // Uses the same clip, clickable and padding order as the left text, so both
                    // side buttons get the same shape and touch area.
                    SmartpassText(
                        text = stringResource(id = rightTextRes),
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickableWithSound(onClick = { onClickRightAction() })
                            .padding(
                                horizontal = 8.dp,
                                vertical = 4.dp,
                            ),
                        style = SmartpassTheme.typography.headingS.merge(
                            fontSize = with(density) { 16.dp.toSp() },
                            lineHeight = with(density) { 24.dp.toSp() },
                        ),
                        color = SmartpassTheme.color.content.accentPrimary,
                    )
                }
            }
        }
        // The 2dp shadow on the divider sets the bar apart from the content scrolling beneath it.
        horizontalDivider(
            modifier = Modifier.shadow(
                elevation = 2.dp,
                ambientColor = shadowColor,
                spotColor = shadowColor,
            ),
            thickness = 1.dp,
            color = SmartpassTheme.color.border.basicTertiary,
        )
    }
}

/**
 * One fixed colour used for both the ambient and the spot shadow; being top-level, it is built
 * once rather than on every recomposition.
 */
private val shadowColor: Color = Color(0x333C3C5A)

/**
 * Renders once for each entry that FavoriteContentTitleBarProvider supplies.
 */
@Preview(showBackground = true)
@Composable
private fun FavoriteMusicListPreview(
    @PreviewParameter(FavoriteContentTitleBarProvider::class) data: PreviewFavoriteContentTitle,
) {
    SmartpassTheme {
        // The content is empty, so only the top bar is drawn, against the level0 background
        // colour.
        scaffold(
            topBar = {
                FavoriteContentListTitleBar(
                    titleRes = data.titleRes,
                    leftIsBackIcon = data.leftIsBackIcon,
                    leftTextRes = data.leftTextRes,
                    onClickLeftAction = {},
                    rightTextRes = data.rightTextRes,
                    onClickRightAction = {},
                )
            },
            containerColor = SmartpassTheme.backgroundColors.level0,
            content = {},
        )
    }
}
