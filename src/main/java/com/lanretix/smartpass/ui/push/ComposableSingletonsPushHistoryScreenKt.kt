/*
 * Holds composable lambdas for the push history screen as single shared values: a message row, a
 * close icon, and two previews of the history list.
 */
package com.lanretix.smartpass.ui.push

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PushHistory
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon

object ComposableSingletonsPushHistoryScreenKt {

    // Message shown at the top of the push history list.
    val messageItem: @Composable LazyItemScope.() -> Unit = {
        SmartpassText(
            text = stringResource(R.string.push_history_message),
            modifier = Modifier.padding(20.dp, 20.dp, 20.dp, 10.dp),
            color = SmartpassTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.body,
        )
    }

    /**
     * Tinted with the theme's primary text colour, so the icon changes with the active theme.
     */
    val closeIcon: @Composable () -> Unit = {
        painterIcon(
            painterResource(R.drawable.icon_close_android),
            "close",
            tint = SmartpassTheme.colors.text.primary,
        )
    }

    /**
     * Preview with two POP_INFO entries, one flagged true and one false, so both states of that
     * flag appear. Their long values differ by 86,400,000. Both callbacks are no-ops.
     */
    val historyListPreview: @Composable () -> Unit = {
        PushHistoryList(
            listOf(
                PushHistory("1", PushType.POP_INFO, "追加料金なしでスマホのウイルス感染を防止", "https://www.google.com/#q=montes", 1709218800000L, true),
                PushHistory("2", PushType.POP_INFO, "2,000ポイントが最大3,000ポイントに増量", "http://www.bing.com/search?q=luctus", 1709132400000L, false),
            ),
            {},
            {},
        )
    }

    /**
     * Previews how PushHistoryList renders when it has no entries.
     */
    val emptyListPreview: @Composable () -> Unit = {
        PushHistoryList(emptyList(), {}, {})
    }
}
