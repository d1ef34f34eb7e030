package jp.bravovel.aupay.util.extension

import android.net.Uri
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import jp.bravovel.aupay.data.source.remote.api.enum_.PontaLink

fun String?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

/** URL-decodes as UTF-8; text that cannot be decoded gives null. */
fun String.decode(): String? = runCatching { URLDecoder.decode(this, "UTF-8") }.getOrNull()

/** Null for a null or empty string. */
fun String?.toUri(): Uri? = if (this.isNullOrEmpty()) null else Uri.parse(this)

fun String.removeComma(): String = replace(",", "")

/** True for a whole number above zero, such as "3"; "0", "-1" and "a" give false. */
fun String.isPositiveNumber(): Boolean = (toLongOrNull() ?: 0L) > 0L

/** The MD5 digest of the UTF-8 bytes, as lower-case hex. */
fun String.toMD5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * Re-formats a date string from [oldFormat] to [newFormat] (Japanese locale); text that does not
 * match [oldFormat] gives null.
 */
fun String.convertDateFormatString(oldFormat: String, newFormat: String): String? =
    try {
        SimpleDateFormat(oldFormat, Locale.JAPAN).parse(this)?.let {
            SimpleDateFormat(newFormat, Locale.JAPAN).format(it)
        }
    } catch (e: ParseException) {
        null
    }

/** The last segment of a path or URL, such as "b.png" for "http://host/a/b.png". */
fun getFileNameByPath(path: String): String = path.substringAfterLast('/')

/** The [PontaLink] whose status is this text, or null. */
fun String.getValueOfPontaLink(): PontaLink? = PontaLink.values().firstOrNull { it.status == this }

/** A request flag: "1" for true, "0" for false. */
fun Boolean.requestParameterToString(): String = if (this) "1" else "0"

/** The same URI with its query removed. */
fun Uri.removeAllQueryParameters(): Uri = buildUpon().clearQuery().build()
