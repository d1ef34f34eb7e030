/*
 * Test helper: the phone's browser for the au ID sign-in. install() puts Chrome with its Custom
 * Tabs service on the device; signIn() follows the login SDK from the moment it opens its Custom
 * Tabs activity: it takes the tab's URL, loads it from the stand-in server as the browser would,
 * and hands the redirect back to the app the way Android routes the app link (the manifest's
 * filter picks the receiving activity).
 */
package com.lanretix.testing

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import com.lanretix.android.lola.client.oidc.OidcCustomTabsActivity
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

object AuIdBrowser {
    private const val CHROME = "com.android.chrome"

    fun install() {
        AndroidHttpUrlConnection.install()
        val packages = shadowOf(LaunchDriver.app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = CHROME
            versionName = "120.0.6099.0"
            applicationInfo = ApplicationInfo().apply { packageName = CHROME; enabled = true }
        })
        packages.addResolveInfoForIntent(
            Intent("android.support.customtabs.action.CustomTabsService").setPackage(CHROME),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = CHROME; name = "$CHROME.CustomTabsService" } },
        )
    }

    /** Runs the main looper until [value] gives non-null, skipping the first-run walkthrough of [splash] once. */
    fun <T> waitOn(splash: Activity, value: () -> T?): T {
        var walkthroughDone = false
        return LaunchDriver.waitFor {
            if (!walkthroughDone && (LaunchDriver.tap(splash, splash.getString(R.string.walkthrough_skip)) ||
                    LaunchDriver.tap(splash, splash.getString(R.string.walkthrough_end)))
            ) walkthroughDone = true
            value()
        }
    }

    /**
     * Waits on [from] (skipping the first-run walkthrough) until the login opens its Custom Tab,
     * signs in there and returns the redirect the app got.
     */
    fun signIn(from: Activity): Uri {
        val started = waitOn(from) { shadowOf(LaunchDriver.app).nextStartedActivity }
        assertEquals(OidcCustomTabsActivity::class.java.name, started.component?.className)
        val tabs = LaunchDriver.start(started)
        val tab = shadowOf(LaunchDriver.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to CHROME, tab.action to tab.`package`)
        // The tab covers the app.
        LaunchDriver.controller(tabs).pause().stop()

        val page = URL(tab.dataString).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        val redirect = Uri.parse(page.getHeaderField("Location"))
        page.disconnect()

        val link = Intent(Intent.ACTION_VIEW, redirect).addCategory(Intent.CATEGORY_BROWSABLE)
        val receiver = LaunchDriver.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        LaunchDriver.start(link.setClassName(receiver.packageName, receiver.name))
        LaunchDriver.controller(tabs).newIntent(shadowOf(LaunchDriver.app).nextStartedActivity)
        LaunchDriver.controller(tabs).destroy()
        return redirect
    }
}
