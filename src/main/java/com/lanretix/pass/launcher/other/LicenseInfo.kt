/*
 * Holds a license's label, optional link and byte range in the license text.
 */
package com.lanretix.pass.launcher.other

data class LicenseInfo(val licenseLabel: String, val licenseUri: String?, val licenseOffset: Long, val licenseLength: Long)
