package browser

import com.lanretix.smartpass.repository.WebSettingsRepository
import javax.inject.Inject

/**
 * Decides which URLs leave the app: a URL that the web settings list under launchBrowser opens in
 * the external browser instead of the app's WebView.
 *
 * The settings are those of the last [WebSettingsRepository.fetchWebSettings]; before one has
 * succeeded, every URL stays in the app.
 */
class OpenWithBrowser @Inject constructor(
    private val webSettingsRepository: WebSettingsRepository,
) : (String) -> Boolean {

    // isJavascriptEnabled reads the launchBrowser list of the web settings.
    override fun invoke(url: String): Boolean = webSettingsRepository.isJavascriptEnabled(url)
}
