/*
 * Turns the replace-title entries stored in AppPreferences into TitleAndUrl pairs, dropping
 * incomplete entries and trailing slashes from links.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

internal class DefaultPreferenceUtilWrapper @Inject constructor(
    private val appPrefs: AppPreferences
) : PreferenceUtilWrapper {

    override fun getTitleAndUrls(): List<TitleAndUrl>? {
        // A missing title response, channel or replace-title list yields an empty list, so this
        // implementation never returns null.
        val replaceTitles = appPrefs.getTitleResponse()?.mChannel?.mReplaceTitle ?: return emptyList()

        return buildList {
            for (replaceTitle in replaceTitles) {
                val title = replaceTitle.mTitle
                val link = replaceTitle.mLink

                if (link.isNullOrEmpty() || title == null)
                    continue

                add(
                    TitleAndUrl(
                        title = title,
                        url = link.trimEnd('/')
                    )
                )
            }
        }
    }
}
