/*
 * Builds the sorted list of libraries and their licenses from three raw resources: a label file, a
 * metadata file and one concatenated license text. Labels load first because each metadata line
 * finds its label by the same offset:length key. Entries with the same library name are merged
 * into one library. All reads run on the IO dispatcher.
 */
package com.lanretix.pass.launcher.other

import android.content.Context
import com.lanretix.android.smartpass.R
import java.io.BufferedReader
import java.io.IOException
import java.io.StringReader
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

internal object LibraryListLoader {
    suspend fun loadAll(context: Context): List<LibraryInfo> = withContext(Dispatchers.IO) {
        val licenseLabels = mutableMapOf<String, String>()
        context.resources.openRawResource(R.raw.smapass_license_labels).source().buffer().use { source ->
            while (true) {
                val line = source.readUtf8Line() ?: break
                // Each line needs a key, a space and a label, or the destructuring throws.
                val (key, value) = line.split(' ', limit = 2)
                licenseLabels[key] = value
            }
        }

        val libraries = mutableMapOf<String, MutableList<LicenseInfo>>()
        context.resources.openRawResource(R.raw.smapass_license_metadata).source().buffer().use { source ->
            while (true) {
                val line = source.readUtf8Line() ?: break
                // For "120:340 okio" the key is "120:340", which gives offset 120 and length 340,
                // and the library is "okio".
                val (fields, library) = line.split(' ', limit = 2)
                val numbers = fields.split(':').map { value -> value.toLong() }
                val offset = numbers[0]
                val length = numbers[1]
                val text = loadLicenseText(context, offset, length)
                val uri = extractLicenseUri(text)
                val label = licenseLabels[fields] ?: "unknown"
                // Repeated library names collect their licenses in file order.
                libraries.getOrPut(library) { mutableListOf() }
                    .add(LicenseInfo(label, uri, offset, length))
            }
        }

        val result = libraries.map { (name, licenses) -> LibraryInfo(name, licenses) }
        // Lowercasing with Locale.US keeps the order independent of the device locale.
        result.sortedBy { it.name.lowercase(Locale.US) }
    }

    suspend fun loadLicenseText(context: Context, offset: Long, length: Long): String = withContext(Dispatchers.IO) {
        context.resources.openRawResource(R.raw.smapass_licenses).source().buffer().use {
            // Opens the resource again on every call, and offset and length count bytes.
            it.skip(offset)
            it.readUtf8(length)
        }
    }

    /**
     * Returns the first line only when the text is a single http or https line, optionally
     * followed by an empty line; any third line yields null.
     */
    private fun extractLicenseUri(licenseText: String): String? {
        BufferedReader(StringReader(licenseText)).use { reader ->
            return try {
                val uri = reader.readLine()
                val second = reader.readLine()

                // the text should have no more than two lines
                if (reader.readLine() != null) return null

                // the second line should be empty
                if (!second.isNullOrEmpty()) return null

                // the first line should be an http(s) address
                if (uri!!.startsWith("http://") || uri.startsWith("https://")) uri else null
            } catch (e: IOException) {
                null
            }
        }
    }
}
