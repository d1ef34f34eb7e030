/*
 * Checks which service OpenALMLClient binds to, and how it fails, by installing a fake market
 * package in Robolectric's package manager and reading the intent the client starts. bound() binds
 * and unbinds a new client each time. Installing the package again replaces its version and
 * enabled flag, so one test can walk through the cases in order.
 */
package com.lanretix.market.alml.lib

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.lanretix.market.alml.service.IAppAuthorizeService
import com.lanretix.market.alml.service.IOpenAppAuthorizeService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The licence client a program binds: it picks the market app when that is new enough, else this app's own service. */
@RunWith(RobolectricTestRunner::class)
class OpenALMLClientTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The client decides its target from the alml_version in the market package's application
     * meta-data and from its enabled flag.
     */
    private fun installMarket(almlVersion: Int, enabled: Boolean = true) {
        val info = ApplicationInfo().apply {
            packageName = "com.lanretix.market"
            this.enabled = enabled
            metaData = Bundle().apply { putInt("alml_version", almlVersion) }
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = info.packageName; applicationInfo = info })
    }

    /** The action and package the client binds to. */
    private fun bound(): Pair<String?, String?> {
        // Clears earlier starts so that nextStartedService returns the intent of this bind only.
        shadowOf(app).clearStartedServices()
        val client = OpenALMLClient()
        // 0 is what a successful bind returns here.
        assertEquals(0, client.bind(app))
        val intent = shadowOf(app).nextStartedService
        client.unbind()
        return intent.action to intent.`package`
    }

    @Test
    fun bindTargetFollowsTheMarketAppsVersion() {
        val own = IOpenAppAuthorizeService::class.java.name to app.packageName
        assertEquals(own, bound())
        // Version 251 and a disabled 252 both keep this app's own service; only an enabled market
        // at 252 is chosen.
        installMarket(almlVersion = 251)
        assertEquals(own, bound())
        installMarket(almlVersion = 252, enabled = false)
        assertEquals(own, bound())
        installMarket(almlVersion = 252)
        assertEquals(IAppAuthorizeService::class.java.name to "com.lanretix.market", bound())
    }

    /** A service that cannot be bound: bind answers -99, and a licence request then gets -99 with no receipt. */
    @Test
    fun unbindableServiceAnswersLicenceRequestWithError() {
        // Robolectric refuses bindings to this action, so bind returns -99 instead of 0.
        shadowOf(app).declareActionUnbindable(IOpenAppAuthorizeService::class.java.name)
        val client = OpenALMLClient()
        assertEquals(-99, client.bind(app))
        var answer: List<Any?>? = null
        client.authorizeLicense(app.packageName, { code, receipt, signature, _ -> answer = listOf(code, receipt, signature) }, "seed")
        // The answer is checked only after idling the main looper, where the callback is
        // delivered.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(-99, null, null), answer)
    }
}
