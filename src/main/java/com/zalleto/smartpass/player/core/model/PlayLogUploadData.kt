/*
 * Pairs a file to upload with its encrypted key, encrypted IV and MD5 string.
 */
package com.zalleto.smartpass.player.core.model

import java.io.File

data class PlayLogUploadData(
    val file: File,
    val encryptedKey: String,
    val encryptedIv: String,
    val md5: String
)
