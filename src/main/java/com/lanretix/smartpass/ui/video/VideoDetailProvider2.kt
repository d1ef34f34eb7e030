/*
 * Returns an object chosen by the integer type code: Haze blur objects, LRU caches, Ktor storage,
 * sets and channels, kotlinx serializers, the current time, or lists built from MIME data. Codes
 * 0, 12, 13 and 14 return Unit. Any code outside 0 to 28, negatives included, takes the final
 * branch. Branches that call a constructor build a fresh object on each invoke, so callers get no
 * shared state through this class.
 */
package com.lanretix.smartpass.ui.video

import androidx.compose.ui.graphics.Color
import com.lanretix.smartpass.ui.help.ActionDispatcher
import com.lanretix.smartpass.ui.search.SearchMiscFunction
import dev.chrisbanes.haze.HazeArea
import dev.chrisbanes.haze.HazeDefaults
import dev.chrisbanes.haze.HazeShadersKt
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.SimpleLruCache
import io.ktor.client.plugins.cache.storage.UnlimitedCacheStorage
import io.ktor.client.plugins.cache.storage.UnlimitedStorage
import io.ktor.http.ContentType
import io.ktor.http.CookieEncoding
import io.ktor.http.FileContentTypeKt
import io.ktor.http.MimesKt
import io.ktor.util.AttributesJvmKt
import io.ktor.util.CaseInsensitiveMap
import io.ktor.util.collections.ConcurrentSet
import io.ktor.util.date.DateJvmKt
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import io.ktor.utils.io.ByteChannel
import kotlin.text.StringsKt
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

class VideoDetailProvider2(
    val type : Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> Unit
            1 -> HazeArea()
            // The capacity argument here is 10, compared with 3 for type 6.
            2 -> SimpleLruCache<Any, Any>(10)
            3 -> HazeShadersKt.a(true)
            4 -> HazeShadersKt.a(false)
            5 -> {
                // The color is fixed to Unspecified, so the check below is false and the tint
                // carries Unspecified unchanged.
                val color = Color.Unspecified
                // Default tint: the color at 70% of its alpha, unless the color is unspecified
                val tint = HazeTint(
                    if (color != Color.Unspecified) color.copy(alpha = 0.7f * color.alpha) else color,
                )
                HazeStyle(color, tint, HazeDefaults.b)
            }
            6 -> SimpleLruCache<Any, Any>(3)
            // Autoflush is off, so written bytes become readable only after a flush.
            7 -> ByteChannel(false)
            8 -> LinkedHashMap<Any, Any>()
            9 -> createSimpleEnumSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
            10 -> createSimpleEnumSerializer("io.ktor.util.date.Month", Month.values())
            11 -> AttributesJvmKt.a()
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> DateJvmKt.b(null)
            16 -> UnlimitedStorage()
            17 -> UnlimitedCacheStorage()
            18 -> ConcurrentSet<Any>()
            19 -> ConcurrentSet<Any>()
            20 -> ConcurrentSet<Any>()
            21 -> ConcurrentSet<Any>()
            22 -> System.currentTimeMillis()
            23 -> createSimpleEnumSerializer("io.ktor.http.CookieEncoding", CookieEncoding.values())
            // Keys are non-null strings, while values may be null.
            24 -> LinkedHashMapSerializer(StringSerializer, StringSerializer.nullable)
            25 -> {
                // Keys that differ only in case share one entry, so a later pair with such a key
                // replaces an earlier one.
                val map = CaseInsensitiveMap<Any>()
                // The cast throws ClassCastException if the value is not a List.
                map.putAll(FileContentTypeKt.a((MimesKt.a.value as List<*>).asSequence()))
                map
            }
            26 -> FileContentTypeKt.a((MimesKt.a.value as List<*>).asSequence().map(SearchMiscFunction(18)))
            27 -> ArrayList<Any>()
            28 -> ArrayList<Any>()
            else -> {
                // 1215 only presizes the list; it still grows if more entries arrive.
                val list = ArrayList<Any?>(1215)
                // Each line is "type,ext1 ext2 ..."; blank lines and lines starting with # are skipped
                for (line in StringsKt.H()) {
                    // A non-String element makes this cast throw.
                    val trimmed = (line as String).trim()
                    val entries: Sequence<Any?> = if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                        emptySequence()
                    } else {
                        // With limit 2 only the first comma splits, so "a/b,x,y" gives the type
                        // "a/b" and the extensions "x,y".
                        val parts = trimmed.split(",", limit = 2)
                        val mime = parts[0]
                        // A non-blank line with no comma yields one part, and this index throws
                        // IndexOutOfBoundsException.
                        val extensions = parts[1]
                        val contentType = try {
                            ContentType.parse(mime)
                        } catch (e: Throwable) {
                            // A bad type aborts the whole build and names the failing text in the
                            // message.
                            throw IllegalArgumentException("Failed to parse $mime", e)
                        }
                        // Splitting on single spaces means "x  y" also yields an empty extension
                        // between the two spaces.
                        extensions.splitToSequence(" ").map(ActionDispatcher(contentType, 25))
                    }
                    list.addAll(entries)
                }
                list
            }
        }
    }
}
