/*
 * Keeps the theme returned by JackRepository and builds header, body and footer wrappers only for
 * parts whose enable flag is true. loadJack blocks the calling thread on updateEnabled with force
 * false, while refreshJack suspends on it with force true. Both hand the result to applyTheme.
 * applyTheme overwrites the theme and all three wrappers on every call, so a null theme or a
 * disabled part leaves the matching wrapper null. The footer wrapper turns each ButtonName into a
 * button's label and target URL.
 */
package com.lanretix.pass.launcher.x.jack

import com.lanretix.smartpass.core.model.Jack
import com.lanretix.smartpass.repository.JackRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

@Singleton
class JackComponent @Inject constructor(
    private val repository: JackRepository,
) {
    /**
     * Set only by applyTheme, together with the three part wrappers.
     */
    var theme: Jack.Theme? = null
        private set

    var headerComponent: JackHeaderComponent? = null
        private set
    var bodyComponent: JackBodyComponent? = null
        private set
    var footerComponent: JackFooterComponent? = null
        private set

    fun loadJack() {
        // runBlocking holds the caller's thread until the repository call returns.
        runBlocking {
            applyTheme(repository.updateEnabled(force = false))
        }
    }

    suspend fun refreshJack() {
        applyTheme(repository.updateEnabled(force = true))
    }

    fun applyTheme(theme: Jack.Theme?) {
        this.theme = theme

        // 有効なパーツのみコンポーネントを生成する
        headerComponent = theme?.header?.takeIf { it.enable }
            ?.let(::JackHeaderComponent)
        bodyComponent = theme?.body?.takeIf { it.enable }
            ?.let(::JackBodyComponent)
        footerComponent = theme?.footer?.takeIf { it.enable }
            ?.let(::JackFooterComponent)
    }

    class JackSplashComponent {

    }

    class JackHeaderComponent(val header: Jack.Header) {
    }

    class JackBodyComponent(val body: Jack.Body) {
    }

    class JackFooterComponent(val footer: Jack.Footer) {
        val favoriteUrls = listOf(
            "https://portal.example/favorite/",
            "https://stg.portal.example/favorite/",
        )

        val myPageUrls = listOf(
            "https://portal.example/my-page/",
            "https://stg.portal.example/my-page/",
        )

        val tagUrls = listOf(
            "https://portal.example/tag/",
            "https://stg.portal.example/tag/",
        )

        enum class ButtonName {
            HOME,
            SEARCH,
            FAVORITE,
            MY_PAGE,
        }

        fun getButtonText(footerButton: ButtonName): String {
            // SEARCH, FAVORITE and MY_PAGE read footerButton1, 2 and 3 in that order.
            return when (footerButton) {
                ButtonName.HOME -> footer.homeButton.text
                ButtonName.SEARCH -> footer.footerButton1.text
                ButtonName.FAVORITE -> footer.footerButton2.text
                ButtonName.MY_PAGE -> footer.footerButton3.text
            }
        }

        fun getButtonUrl(name: ButtonName): String {
            return when (name) {
                // HOME ignores footer data and always opens this fixed app-scheme address.
                ButtonName.HOME -> "smps-app://top"
                ButtonName.SEARCH -> footer.footerButton1.url
                ButtonName.FAVORITE -> footer.footerButton2.url
                ButtonName.MY_PAGE -> footer.footerButton3.url
            }
        }
    }

}
