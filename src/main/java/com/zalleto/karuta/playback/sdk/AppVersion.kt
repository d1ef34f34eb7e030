package com.zalleto.karuta.playback.sdk

import java.util.Locale

/** Version string helper. */
object AppVersion {
  private const val versionStr = "1.1.1"

  private var major = -1
  private var minor = -1

  /** Returns version in [MMmmPATCH] format zero-padded, e.g., "01010001". */
  fun getVersionName(): String {
    // Parsing happens only while both fields still hold -1.
    if (major == -1 && minor == -1) {
      try {
        val parts = versionStr.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Major and minor share one number, so "1.1.1" gives 101 and 1, formatted as "01010001".
        major = (parts[0].toInt() * 100) + parts[1].toInt()
        minor = parts[2].toInt()
      } catch (e: Exception) {
        // Unparsable parts keep their -1 defaults
      }
    }

    return String.format(Locale.US, "%04d%04d", major, minor)
  }

}
