/*
 * Renders one search-keyword row with three parts: a 24dp Google favicon, a column with a fixed
 * label above the keyword, and a 20dp tinted icon at the end. The label uses the secondary text
 * color and title style, and the keyword uses the primary color and body style.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.data.FaviconSource
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Built from the keyword text alone, and the favicon source is always Google whatever the keyword
 * is.
 */
internal class PontaSearchKeywordContent(private val keyword: String) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FaviconImage(FaviconSource.Google, 24.dp)
            // Weight 1f gives the text column all the width left after the favicon, the two 8dp
            // gaps and the trailing icon, which keeps that icon in view.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SmartpassText(
                    text = stringResource(R.string.ai_chat_search_keyword),
                    color = SmartpassTheme.color.text.secondary,
                    style = SmartpassTheme.typography.title,
                )
                // A long keyword is cut with an ellipsis instead of wrapping, so this column holds
                // at most the label plus one keyword line.
                SmartpassText(
                    text = keyword,
                    color = SmartpassTheme.color.text.primary,
                    style = SmartpassTheme.typography.body,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The null content description makes this icon purely decorative to accessibility
            // services.
            painterIcon(
                painter = painterResource(R.drawable.ic_footer_category_inactive_4g),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SmartpassTheme.color.text.secondary,
            )
        }
    }
}
