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
     * Held as state, so each new value written in bind recomposes Content.
     */
    private var headerData by mutableStateOf<MiniAppHeaderData?>(null)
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
        // Each state write here schedules a recomposition that sees this header; null blanks the view.
        this.headerData = headerData
        this.onClickReload = onClickReload
        this.onClickClose = onClickClose
    }
}
