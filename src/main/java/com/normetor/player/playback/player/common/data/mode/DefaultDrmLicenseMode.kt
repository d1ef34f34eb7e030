/*
 * Supplies the default DRM license header through the DrmLicenseStrategy interface.
 */
package com.normetor.player.playback.player.common.data.mode

import com.normetor.ottfs.player.header.DefaultDrmLicenseHeader
import com.normetor.ottfs.player.header.DrmLicenseHeader

internal class DefaultDrmLicenseMode : DrmLicenseStrategy {
    /**
     * Builds a new DefaultDrmLicenseHeader on each call and keeps no state between calls.
     */
    override fun createLicenseHeader(): DrmLicenseHeader {
        return DefaultDrmLicenseHeader()
    }
}
