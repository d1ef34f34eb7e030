/*
 * Groups one library name with the licenses listed for it.
 */
package com.lanretix.pass.launcher.other

data class LibraryInfo(val name: String, val licences: List<LicenseInfo>)
