/*
 * Reads title and URL pairs; the shown implementation builds them from stored preferences.
 */
package com.lanretix.smartpass.repository

interface PreferenceUtilWrapper {

    fun getTitleAndUrls(): List<TitleAndUrl>?
}
