/*
 * Feeds Compose previews of the side menu with three SideMenuUiState values:
 * CollectionPreviewParameterProvider passes each list element to a preview that takes the state
 * through @PreviewParameter, giving one preview per element. The values are fixed literals built
 * when the provider is created. The only link to app resources is the drawable ids from R used by
 * some menu icons, so renaming those drawables breaks this file.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.sidemenu.Image
import com.lanretix.smartpass.sidemenu.SideMenuUiData

/**
 * The order is Loading, then an Error wrapping SmartpassApiException.InvalidStatus with status 400
 * and a null second argument, then one Success. The Success holds one banner and two sections,
 * with three and two LinkItems. Icons mix Image.UrlImage, built from an ImageUrl of two strings,
 * with Image.ResourceImage drawables, so both image branches are drawn. Two items carry
 * Badge.Large, with count "!" and "1", and the rest have a null badge. Because count is a string,
 * a non-numeric mark such as "!" is accepted.
 */
internal class UiStateProvider : CollectionPreviewParameterProvider<SideMenuUiState>(
    listOf(
        SideMenuUiState.Loading,
        SideMenuUiState.Error(SmartpassApiException.InvalidStatus(400, null)),
        SideMenuUiState.Success(
            SideMenuUiData(
                listOf(
                    SideMenuUiData.Banner(
                        url = "banner_url",
                        name = "banner_name",
                        imageUrl = ImageUrl("banner_image_url", "banner_image_url"),
                    ),
                ),
                listOf(
                    SideMenuUiData.LinkItems(
                        title = "サービス内コンテンツ",
                        items = listOf(
                            SideMenuUiData.LinkItem(
                                url = "home_url",
                                image = Image.UrlImage(ImageUrl("home_icon_url", "home_icon_url_dark")),
                                title = "ホーム",
                                badge = null,
                            ),
                            SideMenuUiData.LinkItem(
                                url = "smps-app://newslist",
                                image = Image.UrlImage(
                                    ImageUrl("news_list_icon_url", "news_list_icon_url_dark"),
                                ),
                                badge = Badge.Large(count = "!"),
                                title = "お知らせ",
                            ),
                            SideMenuUiData.LinkItem(
                                url = "smps-app://push_history",
                                image = Image.ResourceImage(R.drawable.ic_menu_push),
                                badge = Badge.Large(count = "1"),
                                title = "通知履歴",
                            ),
                        ),
                    ),
                    SideMenuUiData.LinkItems(
                        title = "設定・ヘルプ",
                        items = listOf(
                            SideMenuUiData.LinkItem(
                                url = "smps-app://settings",
                                image = Image.ResourceImage(R.drawable.ic_menu_settings),
                                title = "設定",
                                badge = null,
                            ),
                            SideMenuUiData.LinkItem(
                                url = "smps-app://help",
                                image = Image.ResourceImage(R.drawable.ic_menu_help),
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
