/*
 * Builds the version screen's lazy list as a function object over LazyListScope. Invoking it adds
 * rows in this order: a version row, the license title row, one row per library, then a single SDK
 * version row. The versionInfoList extension creates one from its arguments and applies it to the
 * receiver scope.
 */
package com.lanretix.smartpass.ui.help.version

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.lanretix.pass.launcher.other.LibraryInfo
import com.lanretix.pass.launcher.other.LicenseInfo

class VersionInfoListContent(
    libraryList: List<LibraryInfo>,
    versionName: String,
    onClickLicense: (LicenseInfo) -> Unit,
    sdkVersionList: List<String>,
) : (LazyListScope) -> Unit {
    val libraryList: List<LibraryInfo>
    val versionName: String
    val onClickLicense: (LicenseInfo) -> Unit
    val sdkVersionList: List<String>

    init {
        this.libraryList = libraryList
        this.versionName = versionName
        this.onClickLicense = onClickLicense
        this.sdkVersionList = sdkVersionList
    }

    override operator fun invoke(scope: LazyListScope) {
        // The fixed string keys of the single rows cannot clash with library keys, which always
        // start with "item:".
        scope.item(key = "version", content = {
            VersionItem(versionName)
        })
        scope.item(key = "title", content = titleLambda)
        // Each library key is "item:" plus its name, so names must be unique within the list,
        // because a lazy list rejects duplicate keys.
        scope.items(libraryList, key = LibraryItemMapper(1)) { item ->
            LibraryItem(item, onClickLicense)
        }
        // The SDK row gets the whole version list at once rather than one row per entry.
        scope.item(key = "sdkVersion", content = {
            SdkVersionItem(sdkVersionList)
        })
    }
}

/**
 * Adds the version info rows to a lazy list, in display order.
 */
fun LazyListScope.versionInfoList(
    versionName: String,
    libraries: List<LibraryInfo>,
    sdkVersionList: List<String>,
    onClickLicense: (LicenseInfo) -> Unit,
) = VersionInfoListContent(libraries, versionName, onClickLicense, sdkVersionList).invoke(this)
