package com.lanretix.smartpass.ui.mypage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.min

class TabMyPageViewModel(
    private val myPageRepository: MyPageRepository,
    private val walletManager: WalletManager,
    private val cookieManager: CookieManager
) : ViewModel() {

    sealed class MemberCardUiState {
        object Initial : MemberCardUiState()
        data class Loading(val memberStatus: MyPageUsageReport.MemberStatus) : MemberCardUiState()
        data class Success(
            val memberStatus: MyPageUsageReport.MemberStatus,
            val memberCard: MemberCard
        ) : MemberCardUiState()
    }

    sealed class MenuUiState {
        object Initial : MenuUiState()
        object Loading : MenuUiState()
        data class Success(
            val menu: List<MenuCategory>
        ) : MenuUiState()
    }

    data class MemberCard(
        val isLinkedPonta: Boolean,
        val point: Int? = null,
        val isPointDisplayed: Boolean
    )

    data class MenuCategory(
        val heading: String,
        val children: List<ParentMenuItem>
    )

    data class ParentMenuItem(
        val menuId: MenuId,
        val text: String,
        val url: String?,
        val children: List<ChildrenMenuItem>? = null,
    ) {
        /**
         * In loaded menus these are the category index and item index, both starting at 0.
         */
        data class MenuId(
            val categoryId: Int,
            val id: Int
        )
    }

    data class ChildrenMenuItem(
        val text: String,
        val url: String
    )

    private val mutableMemberCardState = MutableStateFlow<MemberCardUiState>(MemberCardUiState.Initial)
    private val mutableMenuState = MutableStateFlow<MenuUiState>(MenuUiState.Initial)

    private fun loadMemberCard(
        status: MyPageUsageReport.MemberStatus,
        forceRefresh: Boolean
    ) {
        viewModelScope.launch {
            // Captured before the state changes below. From Initial or Loading this is true; from
            // Success it carries over that card's isPointDisplayed.
            val shouldShowLoading = when (val it = mutableMemberCardState.value) {
                is MemberCardUiState.Initial -> true
                is MemberCardUiState.Loading -> true
                is MemberCardUiState.Success -> it.memberCard.isPointDisplayed
            }

            // Only the first load shows Loading, so a refresh keeps the previous Success card on
            // screen until the new one replaces it.
            if (mutableMemberCardState.value is MemberCardUiState.Initial)
                mutableMemberCardState.value = MemberCardUiState.Loading(status)

            val inquiredWalletManager =
                if (forceRefresh || walletManager.latestResult !is WalletInquiryResult.Success) {
                    if (cookieManager.loginCookie() == null) {
                        WalletInquiryResult.NotLogin
                    } else {
                        walletManager.inquire()
                    }
                } else {
                    walletManager.latestResult
                }

            mutableMemberCardState.value = MemberCardUiState.Success(
                status,
                if (inquiredWalletManager is WalletInquiryResult.Success) {
                    MemberCard(
                        inquiredWalletManager.isPontaLinked,
                        if (inquiredWalletManager.isPontaLinked)
                            min(999999L, inquiredWalletManager.point).toInt()
                        else
                            null,
                        shouldShowLoading
                    )
                } else {
                    // Any non-Success result, including NotLogin, gives an unlinked card with no
                    // point.
                    MemberCard(false, null, shouldShowLoading)
                }
            )
        }
    }


    private fun loadMenu(
        status: MyPageUsageReport.MemberStatus,
        forceRefresh: Boolean = false
    ) {
        viewModelScope.launch {
            if (mutableMenuState.value is MenuUiState.Initial) mutableMenuState.value = MenuUiState.Loading
            // Without forceRefresh, an already loaded menu is kept and the repository is not
            // called.
            if (!forceRefresh && (mutableMenuState.value is MenuUiState.Success)) return@launch
            val menuPages = when (val result = myPageRepository.getMyPageMenus(forceRefresh)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> null
            }
            // An API error, no page for this status, or a page with null items all fall back to
            // the fixed menu below.
            val menuPage = menuPages?.find { it.memberStatus == status }
            val menuItems = menuPage?.items
            mutableMenuState.value = MenuUiState.Success(
                menu = if (menuItems != null) menuItems.mapIndexed { i, category ->
                    MenuCategory(
                        heading = category.heading,
                        children = category.items.mapIndexed { j, item ->
                            ParentMenuItem(
                                menuId = ParentMenuItem.MenuId(i, j),
                                text = item.text,
                                url = item.url,
                                children = item.items.map {
                                    ChildrenMenuItem(it.text, it.url)
                                }
                            )
                        }
                    )
                } else {
                    listOf(
                        MenuCategory(
                            heading = "設定",
                            children = listOf(
                                ParentMenuItem(ParentMenuItem.MenuId(1, 1), "設定", "smps-app://settings", null),
                                ParentMenuItem(ParentMenuItem.MenuId(1, 2), "ヘルプ", "smps-app://help", null)
                            ))
                    )
                }
            )
        }
    }

    private class EntryCountComparator<T : Any> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Arguments are swapped so a higher sortOrder sorts first. Elements must be
            // PontaPassBoost.Campaign or the cast throws.
            return compareValues((o2 as PontaPassBoost.Campaign).sortOrder, (o1 as PontaPassBoost.Campaign).sortOrder)
        }
    }
}
