/*
 * Bundles what a DRM session needs: the scheme, license server URL, license header, custom header
 * and data maps, an optional key set id and the forceLevel3 flag.
 */
package com.normetor.ottfs.player.data

import com.normetor.ottfs.player.header.DrmLicenseHeader
import java.util.HashMap

data class BVDrmData(
    val scheme: BVDrmScheme,
    val serverUrl: String,
    val drmLicenseHeader: DrmLicenseHeader,
    val customHeaders: HashMap<String, String>,
    val customData: HashMap<String, String>,
    val keySetId: List<Byte>? = null,
    val forceLevel3: Boolean = false,
) {
    /**
     * The summary leaves out drmLicenseHeader, keySetId and forceLevel3. The two maps print
     * through HashMap's own toString.
     */
    override fun toString(): String {
        return "BVDrmData scheme: " + scheme + ", server url: " + serverUrl + ", custom headers: " + customHeaders + ", custom data: " + customData
    }
}
