/*
 * Embeds the Compose category search screen in a classic Android view hierarchy. The view model
 * and the click callback are set from outside as properties backed by Compose state. Assigning
 * either one recomposes the content. Until a view model is set, nothing is drawn.
 */
package com.lanretix.smartpass.ui.search

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.lanretix.smartpass.ui.SmartpassTheme

class SearchCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    private val viewModelState = mutableStateOf<SearchViewModel?>(null)

    var viewModel: SearchViewModel?
        get() = viewModelState.value
        set(value) {
            viewModelState.value = value
        }

    /**
     * The no-op default lets taps before assignment do nothing instead of failing.
     */
    private val onClickState = mutableStateOf<(String) -> Unit>({})

    var onClick: (String) -> Unit
        get() = onClickState.value
        set(value) {
            onClickState.value = value
        }

    @Composable
    override fun Content() {
        val viewModel = viewModel ?: return
        SmartpassTheme {
            SearchCategoryScreen(viewModel, onClick)
        }
    }

}
