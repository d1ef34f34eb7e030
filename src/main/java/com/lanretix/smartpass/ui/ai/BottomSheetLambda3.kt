/*
 * Adapts ModalCitationItem to a lazy-list item lambda, passing each citation and its click
 * callback straight through without changing either.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

internal val BottomSheetLambda3: @Composable LazyItemScope.(PontaAiChatItem.Citation, () -> Unit) -> Unit =
    { item, onClick ->
        ModalCitationItem(
            item = item,
            onClick = onClick
        )
    }
