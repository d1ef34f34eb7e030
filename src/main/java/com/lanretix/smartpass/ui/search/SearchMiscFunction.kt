/*
 * Acts as one function object whose behaviour is picked by the kind number fixed at construction.
 * Each kind casts the input to the type it expects, so a wrong type fails with ClassCastException
 * at the cast. Kinds write screen names into analytics parameters, read ids, split or join
 * key-value pairs, measure lengths and set JSON options.
 */
package com.lanretix.smartpass.ui.search

import android.content.Context
import android.webkit.WebView

import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.ServiceListItem
import com.lanretix.smartpass.core.model.ServiceListSection
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.events.EventDefinition
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.serialization.ContentConverter
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.websocket.Frame

import kotlinx.serialization.json.JsonBuilder

class SearchMiscFunction(
    val kind: Int
) : Function1<Any?, Any?> {
  override fun invoke(input: Any?): Any? {
    when (kind) {
      // Kinds 0 and 3 differ only in the screen name they write; both return Unit.
      0 -> {
        val params = input as FirebaseAnalyticsEventParams
        params.screenName = "探す"
        return Unit
      }
      1 -> {
        val it = input as ServiceListSection
        return it.id
      }
      2 -> {
        input as ServiceListItem
        return Unit
      }
      3 -> {
        val params = input as FirebaseAnalyticsEventParams
        params.screenName = "サービス一覧"
        return Unit
      }
      4 -> {
        val data = input as DevelopDataViewModel.DevelopData
        return "develop_data_${data}"
      }
      5 -> {
        input as WebView
        return Unit
      }
      6 -> {
        input as WebView
        return Unit
      }
      7 -> {
        val context = input as Context
        return ProcessTextApi23Impl.a(context)
      }
      8 -> {
        val client = input as HttpClient
        io.ktor.client.plugins.a(client)
        return Unit
      }
      9 -> {
        input as HttpClientEngineConfig
        return Unit
      }
      // Kind 10 never looks at the input, so any value, including null, is accepted.
      10 -> {
        return Unit
      }
      11 -> {
        input as EventDefinition<*>
        return LockFreeLinkedListHead()
      }
      12 -> {
        val c = input as Char
        return io.ktor.http.a(c)
      }
      13 -> {
        val c = input as Char
        return io.ktor.http.c(c)
      }
      14 -> {
        val c = input as Char
        return io.ktor.http.c(c)
      }
      15 -> {
        val c = input as Char
        return io.ktor.http.a(c)
      }
      16 -> {
        // A missing group 2 or group 4 becomes an empty string, so a match with group 2 "a" and no
        // group 4 yields ("a", "").
        val match = input as MatchResult
        var key = ""
        val group2 = match.groups[2]?.value
        if (group2 != null){
          key = group2
        }
        var value = ""
        val group4 = match.groups[4]?.value
        if (group4 != null){
          value = group4
        }
        return key to value
      }
      17 -> {
        val item = input as Pair<String,String>
        // Only a value wrapped in double quotes is passed on. A value of v with quote marks around
        // it is rewritten, while plain v comes back unchanged; a value that is a single quote
        // character also passes both tests.
        return if (item.second.startsWith("\"") && item.second.endsWith("\"")) {
          item.copy(second = kotlin.text.O(item.second))
        } else {
          item
        }
      }
      18 -> {
        val item = input as Pair<Any,Any>
        // The pair is swapped, and the second element must be a ContentType and the first a
        // String.
        return item.second as ContentType to item.first as String
      }
      19 -> {
        val it = input as Pair<Any?,Any?>
        val first = it.first as String?
        val second = it.second
        // A null second element drops the equals sign: (k, v) gives k=v, (k, null) gives k, and a
        // null first with v gives null=v.
        return if (second != null) first + "=" + second else first
      }
      20 -> {
        val it = input as CharSequence
        return it.toString()
      }
      21 -> {
        val connection = input as Pair<String,*>
        return connection.first.length
      }
      22 -> {
        val it = input as CharSequence
        return it.length
      }
      // Returns the length of the method name, for example 3 for GET.
      23 -> {
        val it = input as HttpMethod
        return it.value.length
      }
      24 -> {
        input as Throwable
        return Unit
      }
      25 -> {
        input as Throwable
        return Unit
      }
      26 -> {
        input as ContentConverter
        return Unit
      }
      27 -> {
        // Only these six flags are set; every other JsonBuilder setting keeps the value it already
        // had.
        val builder = input as JsonBuilder
        builder.encodeDefaults = true
        builder.isLenient = true
        builder.allowSpecialFloatingPointValues = true
        builder.allowStructuredMapKeys = true
        builder.prettyPrint = false
        builder.useArrayPolymorphism = false
        return Unit
      }
      28 -> {
        // Every frame yields true, whatever its type or content.
        input as Frame
        return true
      }
      else -> {
        val char = input as Char
        return kotlin.time.f(char)
      }
    }
  }
}
