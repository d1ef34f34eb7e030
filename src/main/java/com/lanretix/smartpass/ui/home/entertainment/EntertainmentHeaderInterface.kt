/*
 * Supplies header title data; the title falls back to an empty string when that data is null.
 */
package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.smartpass.core.model.HomeTitleSettings

interface EntertainmentHeaderInterface {
    val titleData: HomeTitleSettings.TitleData?
    val title: String
        get() = titleData?.text ?: ""
}
