/*
 * Supplies the Android ID and its RC4-encrypted hex form, computing each on first access and
 * caching it; an empty cache string means not yet computed.
 */
package com.zalleto.karuta.playback.utils

import android.content.Context
import android.provider.Settings
import com.brivalor.library.crypto.Pandora
import com.brivalor.library.crypto.Rc4

class DeviceIDUtils(private val appContext: Context) {
    private var cachedEncryptedDeviceId = ""

    /**
     * The first 8 characters of the Android ID's hash, once computed.
     */
    var androidIdHash = ""

    private var cachedAndroidId = ""

    // Falls back to "Android_Emulator" when no Android ID is available
    val androidId: String
        get() {
            if (cachedAndroidId == "") {
                // A null or empty ID from Settings is replaced by the fallback, so this getter
                // never returns an empty string.
                cachedAndroidId = Settings.Secure.getString(
                    appContext.contentResolver, Settings.Secure.ANDROID_ID
                )?.takeIf { it.isNotEmpty() } ?: "Android_Emulator"
            }
            return cachedAndroidId
        }

    // RC4-encrypted Android ID as an upper-case hex string
    val encryptedDeviceId: String
        get() {
            if (cachedEncryptedDeviceId == "") {
                // The return value of crypt is ignored; the byte array passed to it is what gets
                // hex-encoded below.
                val byteArray = androidId.toByteArray().apply {
                    Rc4(Pandora().llave().toByteArray()).crypt(this)
                }
                val hexChars = "0123456789ABCDEF".toCharArray()
                cachedEncryptedDeviceId = StringBuffer("").run {
                    byteArray.forEach {
                        // Each byte becomes two hex digits, high nibble first: byte -1 gives 15
                        // and 15, so "FF", which makes the output twice as long as the byte count.
                        val high = it.toInt() and 0xF0 shr 4
                        val low = it.toInt() and 0x0F
                        append(hexChars[high])
                        append(hexChars[low])
                    }
                    return@run toString()
                }
            }
            return cachedEncryptedDeviceId
        }
}
