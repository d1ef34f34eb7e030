/*
 * Keeps the arguments of an image dialog content call so Compose can replay it with a new
 * composer. Invoking it calls AiChatDialogComposeKt.ImageDialogContent with the stored text, image
 * URL, both click callbacks and default bits. Both mode branches make the same call.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.core.model.ImageUrl

class AiChatDialogContent(
    val contentData: String,
    val imageUrl: ImageUrl,
    val onPrimaryClick: () -> Unit,
    val onSecondaryClick: () -> Unit,
    val changedBits: Int,
    val defaultBits: Int,
    val mode: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p1: Int) {
        val contentData = contentData
        val imageUrl = imageUrl
        val onPrimaryClick = onPrimaryClick
        val onSecondaryClick = onSecondaryClick
        when (mode) {
            0 -> {
                val composer2 = composer
                val defaultBits = defaultBits
                // The stored changedBits get their lowest bit set before updateChangedFlags, and
                // the p1 passed to invoke is ignored; the other branch does the same.
                AiChatDialogComposeKt.ImageDialogContent(contentData, imageUrl, onPrimaryClick, onSecondaryClick, composer2, updateChangedFlags(changedBits or 1), defaultBits)
            }
            else -> {
                val composer4 = composer
                val defaultBits2 = defaultBits
                AiChatDialogComposeKt.ImageDialogContent(contentData, imageUrl, onPrimaryClick, onSecondaryClick, composer4, updateChangedFlags(changedBits or 1), defaultBits2)
            }
        }
    }
}
