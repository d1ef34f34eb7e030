/*
 * Turns the menu API response into domain menus, one per member-status entry, pruning the
 * three-level tree as it goes. Each entry is built in a single expression, and if building it
 * throws NoSuchElementException, that whole entry is dropped instead of failing the list.
 * Second-level items survive only with a URL or at least one third-level child, and first-level
 * items survive only if some second-level child survived.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.MyPageMenuResponse
import com.lanretix.smartpass.core.model.MyPageMenu
import com.lanretix.smartpass.core.model.MyPageUsageReport
import java.util.NoSuchElementException

object MyPageMenuMapper : (List<MyPageMenuResponse>) -> List<MyPageMenu> {
    /**
     * APIのレスポンスデータをドメインモデルに変換します。
     * @param response APIレスポンス
     * @return 変換されたドメインモデル
     */
    private fun toMyPageMenu(response: List<MyPageMenuResponse>): List<MyPageMenu> {
        return response.mapNotNull { menuResponse ->
            try {
                MyPageMenu(
                    memberStatus = MyPageUsageReport.MemberStatus.fromValue(menuResponse.memberStatus),
                    menu = menuResponse.menu.mapNotNullTo(ArrayList()) firstLevel@{ menuItemFirstLevel ->
                        MyPageMenu.MenuItemFirstLevel(
                            title = menuItemFirstLevel.title,
                            children = (menuItemFirstLevel.children ?: emptyList()).mapNotNullTo(ArrayList()) { menuItemSecondLevel ->
                                val thirdLevelItems = (menuItemSecondLevel.children ?: emptyList())
                                    .map { MyPageMenu.MenuItemThirdLevel(title = it.title, url = it.url) }
                                // Example: if both second-level items of a first-level item have
                                // no URL and no children, the list is empty, so return@firstLevel
                                // null drops that first-level item; the entry itself is still
                                // kept, possibly with an empty menu.
                                if (menuItemSecondLevel.url != null || thirdLevelItems.isNotEmpty()) {
                                    MyPageMenu.MenuItemSecondLevel(
                                        title = menuItemSecondLevel.title,
                                        url = menuItemSecondLevel.url,
                                        children = ArrayList(thirdLevelItems),
                                    )
                                } else null
                            }.takeIf { it.isNotEmpty() } ?: return@firstLevel null
                        )
                    }
                )
            } catch (e: NoSuchElementException) {
                null
            }
        }
    }

    override fun invoke(response: List<MyPageMenuResponse>): List<MyPageMenu> {
        return toMyPageMenu(response)
    }
}
