/*
 * Tries to open a line property's link, first its URL and then its fallback URL, and reports
 * whether either start succeeded. Both strings are trimmed, parsed as a URI and sent as a view
 * intent.
 */
package jp.obnotia.galaxy.snp.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.obnotia.galaxy.core.log.GLog
import jp.obnotia.galaxy.snp.model.LineProperty

fun LineProperty.openLink(context: Context): Boolean {
    var isOpened = false
    // A missing link or URL, or any exception from startActivity, leaves isOpened false; that
    // error is swallowed here.
    link?.also { nonNullLink ->
        nonNullLink.url?.also { nonNullUrl ->
            try {
                context.startActivity(createIntent(nonNullUrl))
                isOpened = true
            }
            catch(e: Exception) {
            }
        }
    }

    // The fallback is tried only when the first launch did not happen.
    if (isOpened.not()) {
        link?.also { nonNullLink ->
            nonNullLink.fallbackUrl?.also { nonNullUrl ->
                try {
                    context.startActivity(createIntent(nonNullUrl))
                    isOpened = true
                }
                catch(e: Exception) {
                    GLog.w("No Valid urls to launch app.")
                }
            }
        }
    }

    return isOpened
}

internal fun createIntent(url: String): Intent {
    val uri = Uri.parse(url.trim())

    return createIntent(uri)
}

/**
 * The new-task flag lets a context that isn't an activity start it.
 */
internal fun createIntent(uri: Uri): Intent {
    return Intent(Intent.ACTION_VIEW, uri)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
