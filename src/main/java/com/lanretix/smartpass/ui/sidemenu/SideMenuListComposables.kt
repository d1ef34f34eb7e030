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
 * The LazyItemScope receiver means this can only run inside a lazy list's item block; the title is
 * read from string resources, unlike the literal titles elsewhere.
 */
internal val listHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    SideMenuSection(title = stringResource(R.string.side_bar_parent_entertainment))
}

/**
 * Same 265.dp width as the item column, with the list pinned to the top start corner.
 */
private val listContentLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier.width(265.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The banner uses one URL for both light and dark. Link items mix URL icons, drawable
        // icons and badge states. Synapse items cover three combinations: a description and icon
        // with no alert, neither with an alert, and a description without an icon with an alert.
        // The four trailing empty lambdas are matched by position, so they must follow
        // SideMenuList's parameter order.
        SideMenuList(
            banners = listOf(
                SideMenuUiData.Banner(
                    image = ImageUrl(
                        lightUrl = "banner_image_url",
                        darkUrl = "banner_image_url"
                    ),
                    link = "banner_url",
                    label = "banner_name"
                )
            ),
            itemCategories = listOf(
                SideMenuUiData.LinkItems(
                    title = "サービス内コンテンツ",
                    list = listOf(
                        SideMenuUiData.LinkItem(
                            link = "home_url",
                            icon = Image.UrlImage(
                                image = ImageUrl(
                                    lightUrl = "home_icon_url",
                                    darkUrl = "home_icon_url_dark"
                                )
                            ),
                            title = "ホーム",
                            badge = null
                        ),
                        SideMenuUiData.LinkItem(
                            link = "smps-app://newslist",
                            icon = Image.UrlImage(
                                image = ImageUrl(
                                    lightUrl = "news_list_icon_url",
                                    darkUrl = "news_list_icon_url_dark"
                                )
                            ),
                            title = "お知らせ",
                            badge = Badge.Large(text = "!")
                        ),
                        SideMenuUiData.LinkItem(
                            link = "smps-app://push_history",
                            icon = Image.ResourceImage(resourceId = R.drawable.icon_app_notification),
                            title = "通知履歴",
                            badge = Badge.Large(text = "1")
                        )
                    )
                ),
                SideMenuUiData.LinkItems(
                    title = "設定・ヘルプ",
                    list = listOf(
                        SideMenuUiData.LinkItem(
                            link = "smps-app://settings",
                            icon = Image.ResourceImage(resourceId = R.drawable.icon_setting),
                            title = "設定",
                            badge = null
                        ),
                        SideMenuUiData.LinkItem(
                            link = "smps-app://help",
                            icon = Image.ResourceImage(resourceId = R.drawable.icon_help),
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
                    iconUrl =
                    ImageUrl(
                        lightUrl = "light_icon_url",
                        darkUrl = "dark_icon_url"
                    ),
                    hasAlert = false,
                    `data` = SynapseAppItem()
                ),
                SideMenuSynapseItem(
                    id = "2",
                    title = "auメール",
                    description = null,
                    iconUrl = null,
                    hasAlert = true,
                    `data` =
                    SynapseAppItem()
                ),
                SideMenuSynapseItem(
                    id = "3",
                    title = "au PAY マーケット",
                    description =
                    "必見！マルイコラボ中♪超超祭り",
                    iconUrl = null,
                    hasAlert = true,
                    `data` =
                    SynapseAppItem()
                )
            ),
            {},
            {},
            {},
            {}
        )
    }
}

// Shows the list on a surface in the theme's background color.
internal val listSurfaceLambda: @Composable () -> Unit = {
    Surface(
        color = SmartpassTheme.backgroundColors().background,
        content = listContentLambda
    )
}
