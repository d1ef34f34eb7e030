/*
 * Chooses one of four dialog bodies by the integer kind and renders it as a composable lambda,
 * passing the same three callbacks to whichever body is chosen. Kind 0 shows
 * MusicAutoPlaySettingDialog, 1 shows PrivacyPolicyExitConfirmDialogBody, 2 shows
 * CacheDeleteConfirmDialogBody, and any other value shows AuIdSwitchContent.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.policy.PrivacyPolicyExitConfirmDialogBody
import com.lanretix.smartpass.ui.settings.CacheDeleteConfirmDialogBody
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchContent

class HomeDialogWrapper(
   private val onFirstAction: () -> Unit,
   private val onSecondAction: () -> Unit,
   private val onThirdAction: () -> Unit,
   private val changed: Int,
   private val kind: Int,
) : Function2<Composer, Int, Unit> {

   override operator fun invoke(composer: Composer, changedFlags: Int) {
      when (kind) {
         // Every branch ignores the incoming changedFlags and sets bit 0 on the stored changed
         // value, so a changed of 4 reaches the body as updateChangedFlags(5).
         0 -> MusicAutoPlaySettingDialog(onFirstAction, onSecondAction, onThirdAction, composer, updateChangedFlags(changed or 1))
         1 -> PrivacyPolicyExitConfirmDialogBody(onFirstAction, onSecondAction, onThirdAction, composer, updateChangedFlags(changed or 1))
         2 -> CacheDeleteConfirmDialogBody(
            onFirstAction,
            onSecondAction,
            onThirdAction,
            composer,
            updateChangedFlags(changed or 1)
         )
         else -> AuIdSwitchContent(onFirstAction, onSecondAction, onThirdAction, composer, updateChangedFlags(changed or 1))
      }
   }
}
