package com.lanretix.pass.launcher.other

internal data class LibraryInfo(val name: String, val licences: List<LicenseInfo>)
