package com.lanretix.smartpass.repository

import com.google.zxing.BarcodeFormat

interface BarcodeRepository {
    /**
     * Path of a PNG of [content] encoded as [format] at the given size, or null when it could not
     * be written.
     */
    suspend fun getBarcode(
        content: String,
        format: BarcodeFormat,
        width: Int,
        height: Int
    ): String?

    /**
     * Empty companion object that extension functions can attach to.
     */
    companion object
}
