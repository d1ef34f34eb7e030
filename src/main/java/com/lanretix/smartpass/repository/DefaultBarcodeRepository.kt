/*
 * Encodes barcode content as a PNG in the app's cache directory and returns its absolute path, or
 * null if writing fails. The file name is a hash of content, format and size, so repeating the
 * same arguments returns the existing file without encoding again. A new image is written to a
 * temporary file on the IO dispatcher and then renamed into place.
 */
package com.lanretix.smartpass.repository

import android.app.Application
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultBarcodeRepository @Inject constructor(
    private val application: Application
) : BarcodeRepository {

    override suspend fun getBarcode(
        content: String,
        format: BarcodeFormat,
        width: Int,
        height: Int
    ): String? {
        val hashAlgo = "MD5"
        // Underscores separate the parts: content "ABC", QR_CODE, 300 by 300 gives
        // "_ABC_QR_CODE_300_300_".
        val baseName = "_${content}_${format}_${width}_${height}_"
        val instance = MessageDigest.getInstance(hashAlgo)
        val bytes = instance.digest(baseName.toByteArray())
        // Hex of the unsigned digest drops leading zeros, so a name can be shorter than 32
        // characters.
        val name = BigInteger(1, bytes).toString(16).take(32) + ".png"

        val path = application.cacheDir
        val cacheDir = File(path, "barcode_cache").apply {
            if (!this.exists()) {
                this.mkdir()
            }
        }

        val file = File(cacheDir, name)

        if (file.exists()) {
            return file.absolutePath
        }

        val encoder = BarcodeEncoder()
        // Encoding runs on the caller's dispatcher, and the zero margin hint leaves no blank
        // border around the code.
        val barcodeBitmap = encoder.encodeBitmap(content, format, width, height, mutableMapOf(
            EncodeHintType.MARGIN to 0
        ))

        try {
            withContext(Dispatchers.IO) {
                val tmp = File.createTempFile(name, ".tmp", cacheDir)
                try {
                    val written = FileOutputStream(tmp).use { out ->
                        val ok = barcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        ok
                    }
                    // A failed compress or rename becomes an IOException, which the catch below
                    // turns into null.
                    if (!written || !tmp.renameTo(file)) {
                        throw IOException("Barcode image was not written")
                    }
                } finally {
                    // After a successful rename the temp path no longer exists, so this only
                    // removes a partial file left by a failure.
                    tmp.delete()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return try {
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
