/*
 * Handles a token refresh for a retried home request: an empty token leads to a logout dialog,
 * while a non-empty one is applied through RetryHelper and the fragment's view model re-fetches.
 */
package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RetryHelper

internal class RetryObjectHandler(
    private val fragment: AuPayFragment,
    private val apiType: RetryHelper.APIType
): AuPayFacade.RetryHandler {
    override fun exec(refreshedToken: String) {
        // Raised on both paths.
        RetryHelper.isRetryingOnTop = true
        if (refreshedToken.isEmpty()) {
            // When createLogoutDialog returns null, nothing is shown and the reload flag is never
            // saved.
            LogoutHelper.createLogoutDialog(fragment.context)?.apply {
                setOnDismissListener {
                    // リロードしても問題ないことを記録
                    HomeComponent().saveIsReloadable(true)
                }
                show()
            }
        } else {
            RetryHelper.commonLogicForRefreshedToken(refreshedToken, apiType)
            // TOP and AUTO_CHARGE fetch with true, AGREEMENTS with false; other API types only get
            // the token applied.
            when (apiType) {
                RetryHelper.APIType.TOP -> {
                    fragment.auPayViewModel.fetch(true, AuPayFragment.RequestDefinition, fragment.context)
                }
                RetryHelper.APIType.AGREEMENTS -> {
                    fragment.auPayViewModel.fetch(false, AuPayFragment.RequestDefinition, fragment.context)
                }
                RetryHelper.APIType.AUTO_CHARGE -> {
                    fragment.auPayViewModel.fetch(true, AuPayFragment.RequestDefinition, fragment.context)
                }
                else -> {}
            }
        }
    }
}
