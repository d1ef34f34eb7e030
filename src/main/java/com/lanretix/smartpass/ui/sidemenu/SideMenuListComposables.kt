/*
 * Provides composable content for the side menu list: a section header whose title comes from a
 * string resource, and a 265 dp box holding a SideMenuList filled with fixed banners, link-item
 * groups and synapse items. The list content lambda is private and is only reached as the content
 * of listSurfaceLambda, which paints the theme's background color behind it. Every click and
 * impression callback passed to the list is an empty lambda, so taps and impressions have no
 * effect here. The header lambda has a LazyItemScope receiver, so it can only be invoked as an
 * item of a lazy list.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.sidemenu.Image
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.Surface
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

/**
 * Reads its title through stringResource, so the text resolves from the app's resources for the
 * current configuration rather than being hard-coded like the other titles in this file.
 */
internal val listHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    SideMenuSection(title = stringResource(R.string.side_bar_parent_entertainment))
}

/**
 * Pins the list to the top-start corner of a box fixed at 265 dp wide, the same width the side
 * menu item column uses.
 */
private val listContentLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier.width(265.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Fills each part of the list with fixed values. There is one banner whose light and dark
        // image URLs are identical. There are two link groups: the first has three items, mixing
        // URL images with a drawable resource, and the second has two items that use drawable
        // resources. Three synapse items cover three cases: one with a description and an image
        // but no badge, one with neither a description nor an image but with a badge, and one with
        // a description and a badge but no image. Each synapse item wraps a default-constructed
        // SynapseAppItem as its original.
        SideMenuList(
            banners = listOf(
                SideMenuUiData.Banner(
                    imageUrl = ImageUrl(
                        light = "banner_image_url",
                        dark = "banner_image_url"
                    ),
                    url = "banner_url",
                    name = "banner_name"
                )
            ),
            linkItems = listOf(
                SideMenuUiData.LinkItems(
                    title = "サービス内コンテンツ",
                    items = listOf(
                        SideMenuUiData.LinkItem(
                            url = "home_url",
                            image = Image.UrlImage(
                                ImageUrl(
                                    light = "home_icon_url",
                                    dark = "home_icon_url_dark"
                                )
                            ),
                            title = "ホーム",
                            badge = null
                        ),
                        SideMenuUiData.LinkItem(
                            url = "smps-app://newslist",
                            image = Image.UrlImage(
                                ImageUrl(
                                    light = "news_list_icon_url",
                                    dark = "news_list_icon_url_dark"
                                )
                            ),
                            title = "お知らせ",
                            badge = Badge.Large(count = "!")
                        ),
                        SideMenuUiData.LinkItem(
                            url = "smps-app://push_history",
                            image = Image.ResourceImage(R.drawable.icon_app_notification),
                            title = "通知履歴",
                            badge = Badge.Large(count = "1")
                        )
                    )
                ),
                SideMenuUiData.LinkItems(
                    title = "設定・ヘルプ",
                    items = listOf(
                        SideMenuUiData.LinkItem(
                            url = "smps-app://settings",
                            image = Image.ResourceImage(R.drawable.icon_setting),
                            title = "設定",
                            badge = null
                        ),
                        SideMenuUiData.LinkItem(
                            url = "smps-app://help",
                            image = Image.ResourceImage(R.drawable.icon_help),
                            title = "ヘルプ",
                            badge = null
                        )
                    )
                )
            ),
            synapseItems = listOf(
                SideMenuSynapseItem(
                    id = "1",
                    title = "auインフォメーション",
                    description =
                    "【7/14まで】KFCネットオーダーでaut PAY",
                    imageUrl =
                    ImageUrl(
                        light = "light_icon_url",
                        dark = "dark_icon_url"
                    ),
                    showBadge = false,
                    original = SynapseAppItem()
                ),
                SideMenuSynapseItem(
                    id = "2",
                    title = "auメール",
                    description = null,
                    imageUrl = null,
                    showBadge = true,
                    original =
                    SynapseAppItem()
                ),
                SideMenuSynapseItem(
                    id = "3",
                    title = "au PAY マーケット",
                    description =
                    "必見！マルイコラボ中♪超超祭り",
                    imageUrl = null,
                    showBadge = true,
                    original =
                    SynapseAppItem()
                )
            ),
            onClickBanner = {},
            onClickLinkItem = {},
            onClickSynapseItem = {},
            onSynapseItemImpression = {}
        )
    }
}

// Shows the list on a surface in the theme's background color.
internal val listSurfaceLambda: @Composable () -> Unit = {
    Surface(
        color = SmartpassTheme.backgroundColors.background,
        content = listContentLambda
    )
}
