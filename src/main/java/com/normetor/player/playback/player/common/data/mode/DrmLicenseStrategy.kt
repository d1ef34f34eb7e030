/*
 * Declares one operation that produces a DRM license header; implementers must also be
 * Serializable.
 */
package com.normetor.player.playback.player.common.data.mode

import com.normetor.ottfs.player.header.DrmLicenseHeader

import java.io.Serializable

internal interface DrmLicenseStrategy : Serializable {
    fun createLicenseHeader(): DrmLicenseHeader
}
