/*
 * Opens URLs and routes the user toward the market app. openUrl tries a Custom Tab for http and
 * https addresses when CustomTabsHelper resolves a provider package, and otherwise falls back to a
 * plain ACTION_VIEW intent. launchApp picks one of three intents from the market app's
 * availability and enabled state, then starts it and ignores any failure.
 */
package com.lanretix.pass.launcher.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.repository.PackageRepository
import javax.inject.Inject

class DefaultLaunchAppManager @Inject constructor() : LaunchAppManager {

    /**
     * The result is true if whichever launch path ran did not throw. For example, it is false when
     * startActivity finds no handler and throws ActivityNotFoundException.
     */
    override fun openUrl(
        activity: Activity,
        url: String
    ) = runCatching {
        // This variable ends up holding the launched CustomTabsIntent, not a package name. It is
        // null when the scheme is not http or https, or when no Custom Tabs package resolves, and
        // null triggers the ACTION_VIEW fallback. For example, "tel:123" skips the tab branch
        // entirely.
        val packageName = when {
            url.startsWith(prefix = "http://") || url.startsWith(prefix = "https://") -> {
                // Procedures for open in custom tab.
                val packageName = CustomTabsHelper.resolveCustomTabsPackage(activity)
                if (packageName == null) null else {
                    CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setDefaultColorSchemeParams(
                            CustomTabColorSchemeParams.Builder()
                                .setToolbarColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.chrome_custom_tab_title_back
                                    )
                                )
                                .build()
                        )
                        .setStartAnimations(
                            activity,
                            R.anim.slide_in_from_right,
                            0
                        )
                        .setExitAnimations(
                            activity,
                            0,
                            R.anim.slide_out_to_right
                        )
                        .build()
                        .also {
                            // Pinning the package keeps the URL in the resolved Custom Tabs
                            // provider rather than letting the system choose a handler.
                            it.intent.setPackage(packageName)
                            it.launchUrl(
                                activity,
                                Uri.parse(url)
                            )
                        }
                }
            }
            else -> null
        } ?: run {
            // Procedures for apps other than WebPages.
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            .also { activity.startActivity(it) }
        }
    }.isSuccess

    override fun launchApp(
        context: Context,
        appInfo: AppInfo
    ) {
        // Availability is checked first, and the enabled state is consulted only when the app is
        // available. An unavailable app therefore always gets the update-information page.
        val intent = if (PackageRepository.getInstance(context).isMarketAppAvailable(0).not()) {
            // Market app not available: open its update information page.

            Intent(Intent.ACTION_VIEW, Uri.parse("http://updates.example/update_info/"))
        } else {
            // Market app disabled: open its application details settings.

            if (PackageRepository.getInstance(context).isMarketAppEnabled().not()) {
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                ).apply {
                    // The package URI selects whose application details page opens.
                    data = Uri.parse("package:com.lanretix.market")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            } else {
                // Open the settings screen of the market app.

                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("auonemkt://mktapp_setting_aPass")
                )
            }
        }


        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Any
        // failure here is discarded, so launchApp gives the caller no signal.
        runCatching {
            // For other contexts than Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
