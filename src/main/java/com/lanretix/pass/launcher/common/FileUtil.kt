/*
 * Reads and writes whitelist_android.xml in the app's private internal storage, and the pair stays
 * symmetric because Kotlin's String(bytes) and toByteArray both default to UTF-8. Both methods
 * swallow IOException and close their stream in finally.
 */
package com.lanretix.pass.launcher.common

import android.app.Application
import android.content.Context

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {
    /**
     * 内部ストレージに保存された whitelist_android.xml を読み込みContentsを返す
     *
     * @param context アプリケーションContext
     * @return XMLContent
     */
    fun readWhitelistFile(context: Application): String? {
        val fileName = "whitelist_android.xml"
        var fis: FileInputStream? = null
        var contents: String? = null
        try {
            // whitelist_android.xmlがあるか確認
            if (!context.getFileStreamPath(fileName).exists()) {
                // A missing file returns null, which is the same result as a read that fails with
                // IOException before contents is set.
                return null
            }

            fis = context.openFileInput(fileName)

            // The buffer is sized from available(), and the whole buffer is filled by a single
            // read.
            var readBytes = ByteArray(fis.available())
            fis.read(readBytes)
            contents = String(readBytes)
        } catch (e: IOException) {
            e.message
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
                e.message
            }
        }
        return contents
    }

    /**
     * 内部ストレージの whitelist_android.xml にContentを書き込む
     *
     * @param context アプリケーションContext
     * @param content 書き込むContent
     */
    fun writeWhitelistFile(
        context: Application,
        content: String
    ) {
        val fileName = "whitelist_android.xml"
        var fos: FileOutputStream? = null
        try {
            // MODE_PRIVATE without MODE_APPEND replaces any existing content instead of adding to
            // it.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            fos.write(content.toByteArray())
        } catch (e: IOException) {
            e.message
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.message
            }
        }

        context.getFileStreamPath(fileName).exists()
    }
}
