package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun MyPageCopyright(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so full width and padding are added after
    // whatever it already sets.
    SmartpassText(
        text = stringResource(R.string.copyright),
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 24.dp),
        color = SmartpassTheme.contentColors.secondary,
        textAlign = TextAlign.Center,
        style = SmartpassTheme.typography.caption
    )
}
