package com.lanretix.smartpass.ui.miniappheader

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.lanretix.smartpass.ui.SmartpassTheme

class MiniAppTopBarNoHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {
    /**
     * Plain field, not state: Content reads a new value only when something else recomposes it,
     * such as the callback writes in bind.
     */
    private var headerData: MiniAppHeaderData? = null
    private var onClickReload by mutableStateOf<() -> Unit>({})
    private var onClickClose by mutableStateOf<() -> Unit>({})

    @Composable
    override fun Content() {
        // Nothing is drawn until header data has been bound.
        val headerData = headerData ?: return
        SmartpassTheme {
            MiniAppTopBar(
                data = headerData,
                onClickBack = {},
                onClickReload = onClickReload,
                onClickClose = onClickClose,
            )
        }
    }

    fun bind(
        headerData: MiniAppHeaderData?,
        onClickReload: () -> Unit,
        onClickClose: () -> Unit,
    ) {
        // Assigned before the callbacks so the recomposition their state writes schedule already
        // sees this header; null blanks the view.
        this.headerData = headerData
        this.onClickReload = onClickReload
        this.onClickClose = onClickClose
    }
}
