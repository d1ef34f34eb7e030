/*
 * Opens a model's link and reports show and click events through Analytics, doing nothing while
 * analytics is paused. openLink tries link.url first and then link.fallbackUrl, each as a VIEW
 * Intent. Only a successful launch reports a click and sets isOpened. browse reports a show at
 * most once per model by checking and setting isShowed.
 */
package jp.obnotia.galaxy.core.extension

import android.content.Context
import android.content.Intent
import android.net.Uri

import jp.obnotia.galaxy.core.Analytics
import jp.obnotia.galaxy.core.log.GLog
import jp.obnotia.galaxy.core.model.base.AnalyticsModel

internal fun AnalyticsModel.openLink(context: Context, analytics: Analytics): Boolean {
    if (analytics.isPause) {
        return false
    }

    var launched = false
    // http(s)以外のスキームで起動できたかどうか
    var universalLaunched = false

    this.link?.url?.let {
        // True for any URL that is not http(s). It is reset if that launch throws, so a launch
        // through the fallback always reports false.
        universalLaunched = !it.startsWith("http://") && !it.startsWith("https://")

        try {
            context.startActivity(createIntent(it))
            launched = true
        } catch (e: Exception) {
            universalLaunched = false
        }
    }

    if (!launched) {
        this.link?.fallbackUrl?.let {
            try {
                context.startActivity(createIntent(it))
                launched = true
            } catch (e: Exception) {
                GLog.w("No Valid urls to launch app.")
            }
        }
    }

    if (launched) {
        analytics.tracksClick(this, universalLaunched)
        this.isOpened = true
    }

    return launched
}

internal fun AnalyticsModel.browse(analytics: Analytics) {
    if (analytics.isPause) {
        return
    }

    if (!this.isShowed) {
        analytics.tracksShow(this)
        this.isShowed = true
    }
}

internal fun createIntent(url: String): Intent {
    // Surrounding whitespace is trimmed so that padded URL strings still parse.
    val uri = Uri.parse(url.trim())
    return createIntent(uri)
}

internal fun createIntent(uri: Uri): Intent {
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
    return Intent(Intent.ACTION_VIEW, uri)
        .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}
