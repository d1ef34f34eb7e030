/*
 * Supplies four Success states to the menu list preview. Each sample menu, full and reduced,
 * appears once without expandIds and once with its two child-bearing items expanded.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * The expanded ids must match each list's own numbering. The reduced list renumbers the second
 * category, so its expandable items are (2,1) and (2,2), while in the full list they are (2,2) and
 * (2,3). A mismatched id would still turn its item's arrow up, but it would show no child rows if
 * that item has none.
 */
internal class MyPageMenuListProvider:CollectionPreviewParameterProvider<
        TabMyPageViewModel.MenuUiState.Success>(
    collection =
        listOf(
            TabMyPageViewModel.MenuUiState.Success(
                menu =
                    fullMenuCategories
            )
            ,

            TabMyPageViewModel.MenuUiState.Success(
                menu =
                    fullMenuCategories
                ,
                expandIds =
                    listOf(TabMyPageViewModel.ParentMenuItem.MenuId(
                        categoryId = 2,
                        id = 2
                    ),TabMyPageViewModel.ParentMenuItem.MenuId(
                        categoryId = 2,
                        id = 3
                    ))
            )
            ,

            TabMyPageViewModel.MenuUiState.Success(
                menu =
                    reducedMenuCategories
            )
            ,

            TabMyPageViewModel.MenuUiState.Success(
                menu =
                    reducedMenuCategories
                ,
                expandIds =
                    listOf(TabMyPageViewModel.ParentMenuItem.MenuId(
                        categoryId = 2,
                        id = 1
                    ),TabMyPageViewModel.ParentMenuItem.MenuId(
                        categoryId = 2,
                        id = 2
                    ))
            )
        )
)
