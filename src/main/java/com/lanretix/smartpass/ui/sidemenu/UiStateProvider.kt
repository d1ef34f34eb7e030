package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.R
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.sidemenu.Image
import com.lanretix.smartpass.sidemenu.SideMenuUiData

/**
 * Each entry becomes its own preview: Loading, then Error built from an InvalidStatus with code
 * 400 and a null second argument, then one full Success. The Success data has one banner and two
 * header groups. Across the items it mixes Image.UrlImage and Image.ResourceImage icons. Badges
 * cover no badge, a Large badge with "!" and a Large badge with "1", so each icon and badge style
 * appears at least once.
 */
private class UiStateProvider : CollectionPreviewParameterProvider<SideMenuUiState>(
    listOf(
        SideMenuUiState.Loading,
        SideMenuUiState.Error(SmartpassApiException.InvalidStatus(400, null)),
        SideMenuUiState.Success(
            SideMenuUiData(
                listOf(
                    SideMenuUiData.Banner(
                        bannerUrl = "banner_url",
                        alt = "banner_name",
                        imageUrl = ImageUrl("banner_image_url", "banner_image_url"),
                    ),
                ),
                listOf(
                    SideMenuUiData.LinkItems(
                        header = "サービス内コンテンツ",
                        linkItems = listOf(
                            SideMenuUiData.LinkItem(
                                type = "home_url",
                                imageUrl = Image.UrlImage(ImageUrl("home_icon_url", "home_icon_url_dark")),
                                title = "ホーム",
                                badge = null,
                            ),
                            SideMenuUiData.LinkItem(
                                type = "smps-app://newslist",
                                imageUrl = Image.UrlImage(
                                    url = ImageUrl("news_list_icon_url", "news_list_icon_url_dark"),
                                ),
                                badge = Badge.Large(text = "!"),
                                title = "お知らせ",
                            ),
                            SideMenuUiData.LinkItem(
                                type = "smps-app://push_history",
                                imageUrl = Image.ResourceImage(drawableRes = R.drawable.ic_menu_push),
                                badge = Badge.Large(text = "1"),
                                title = "通知履歴",
                            ),
                        ),
                    ),
                    SideMenuUiData.LinkItems(
                        header = "設定・ヘルプ",
                        linkItems = listOf(
                            SideMenuUiData.LinkItem(
                                type = "smps-app://settings",
                                imageUrl = Image.ResourceImage(drawableRes = R.drawable.ic_menu_settings),
                                title = "設定",
                                badge = null,
                            ),
                            SideMenuUiData.LinkItem(
                                type = "smps-app://help",
                                imageUrl = Image.ResourceImage(drawableRes = R.drawable.ic_menu_help),
                                title = "ヘルプ",
                                badge = null,
                            ),
                        ),
                    ),
                ),
            ),
        ),
    ),
)
