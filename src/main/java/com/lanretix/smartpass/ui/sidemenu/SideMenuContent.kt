/*
 * Renders the side menu body in one of three ways, chosen by uiState: a centred spinner while
 * loading, an error block whose retry button calls onClickReload, or the loaded banners and link
 * items passed to SideMenuList. synapseItems come in separately from uiState and are only used in
 * the Success branch. Every click and impression callback is passed on unchanged, so all handling
 * is left to the caller.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.ImageLoader

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.Surface
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

/**
 * サイドメニュー領域のコンテンツ
 */
@Composable
fun SideMenuContent(
    uiState: SideMenuUiState,
    synapseItems: List<SideMenuSynapseItem>,
    onClickReload: () -> Unit,
    onClickBanner: (SideMenuUiData.Banner) -> Unit,
    onClickLinkItem: (SideMenuUiData.LinkItem) -> Unit,
    onClickSynapseItem: (SynapseAppItem) -> Unit,
    onSynapseItemImpression: (SynapseAppItem) -> Unit,
    imageLoader: ImageLoader? = null,
) {
    // The Surface wraps all three branches, so the tertiary background colour stays the same
    // whatever the state.
    Surface(
        color = SmartpassTheme.color.background.tertiary
    ) {
        // Loading is matched as a single object, while Error and Success are matched by type.
        // Nothing inside Error is read, so every error shows the same fixed text.
        when (uiState) {
            SideMenuUiState.Loading -> {
                // The order of modifiers matters here. The indicator takes the full width inside
                // 16dp side margins, with 80dp above and below, and wrapContentSize keeps the
                // spinner at its own size, centred in that area.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp,
                            vertical = 80.dp
                        )
                        .fillMaxWidth()
                        .wrapContentSize()
                )
            }

            is SideMenuUiState.Error -> {
                // The column is padded by 16dp at the sides and by 40dp at the top and bottom. Its
                // children are centred horizontally.
                Column(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 40.dp
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The caution icon is 56dp and decorative, so it has no content description.
                    Icon(
                        painterResource(R.drawable.icon_caution),
                        contentDescription = null,
                        tint = SmartpassTheme.color.content.statusCaution,
                        modifier = Modifier
                            .size(56.dp)
                    )
                    Spacer(modifier = Modifier.height(8.dp))

                    SmartpassText(
                        text = stringResource(R.string.error_message_compact_title),
                        textStyle = SmartpassTheme.typography.title,
                        color = SmartpassTheme.color.text.primary,
                        textAlign = TextAlign.Center,
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    SmartpassText(
                        text = stringResource(R.string.error_message_compact_description),
                        textStyle = SmartpassTheme.typography.body,
                        color = SmartpassTheme.color.text.primary,
                        textAlign = TextAlign.Center,
                    )

                    // A 24dp gap sets the retry button apart from the text, while the icon, title
                    // and description are only 8dp apart.
                    Spacer(modifier = Modifier.height(24.dp))

                    // The button fills the column width inside its padding and calls onClickReload
                    // directly. Any change of state after a retry is up to the caller.
                    Button(
                        text = stringResource(R.string.error_message_retry),
                        onClick = onClickReload,
                        buttonStyle = ButtonStyle.Neutral,
                        buttonSize = ButtonSize.Large,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            is SideMenuUiState.Success -> {
                // Only banners and linkItems are taken from the loaded data.
                val data = uiState.data
                // imageLoader may still be null, since that is its default, and it is passed on as
                // it is.
                SideMenuList(
                    banners = data.banners,
                    linkItems = data.linkItems,
                    synapseItems = synapseItems,
                    onClickBanner = onClickBanner,
                    onClickLinkItem = onClickLinkItem,
                    onClickSynapseItem = onClickSynapseItem,
                    onSynapseItemImpression = onSynapseItemImpression,
                    imageLoader = imageLoader
                )
            }
        }
    }
}
