/*
 * Opens a survey page in a WebViewFragment when launched with a survey deep link, and closes at
 * once otherwise.
 */
package com.lanretix.smartpass.ui.survey

import android.os.Bundle
import androidx.fragment.app.commit
import com.lanretix.pass.launcher.activity.BaseFragmentActivity
import com.lanretix.pass.launcher.activity.WebViewFragment
import com.lanretix.smartpass.appscheme.SurveyUrl

class SurveyActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        val appSurveyScheme = if (uri != null
            && uri.scheme == "smps-dialog"
            && uri.host == "survey"
        ) {
            uri.getQueryParameter("url")?.takeIf { it.isNotEmpty() }?.let { url ->
                SurveyUrl(url)
            }
        } else {
            null
        }

        // Returning right after finish keeps the fragment from being added.
        if (appSurveyScheme == null) {
            finish()
            return
        }
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    android.R.id.content,
                    WebViewFragment().apply {
                        // These arguments mark the page as a survey, turn login off and hide the
                        // search button.
                        arguments = Bundle().apply {
                            putString("extra_url", appSurveyScheme.url)
                            putString("search_category", null)
                            putBoolean(
                                "skip_check_native_to_browser",
                                false
                            )
                            putString("ga_page_name", "ホーム")
                            putBoolean("hide_search_button", true)
                            putBoolean("force_no_login", true)
                            putBoolean("is_survey", true)
                        }
                    }
                )
            }
        }

    }
}
