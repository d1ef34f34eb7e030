/*
 * Holds one track_view event built from a URL, an optional title, item and search text, and a
 * timestamp, and c() turns it into a JSONObject. Every string passes through a(...) at
 * construction, with true only for url. Null optional values skip that call and stay null.
 */
package com.salesforce.marketingcloud.analytics.piwama

import android.text.TextUtils
import com.salesforce.marketingcloud.internal.o
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class h_2(
    url: String,
    title: String?,
    item: String?,
    search: String?,
    private val timestamp: Date,
) : c {
    private val url: String = a(url, "url", true)

    private val title: String? = if (title != null) a(title, "title", false) else null

    private val item: String? = if (item != null) a(item, "item", false) else null

    private val search: String? = if (search != null) a(search, "search", false) else null

    override fun a(): String {
        return ""
    }

    override fun b(): Int {
        return 8888
    }

    @Throws(JSONException::class)
    override fun c(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("api_endpoint", d())
        jsonObject.put("timestamp", o.a(e()))
        jsonObject.put("url", url)

        // Optional fields are written only when they are neither null nor empty, so an empty title
        // is omitted while url is always present.
        if (!TextUtils.isEmpty(title)) {
            jsonObject.put("title", title)
        }

        if (!TextUtils.isEmpty(item)) {
            jsonObject.put("item", item)
        }

        if (!TextUtils.isEmpty(search)) {
            jsonObject.put("search", search)
        }

        return jsonObject
    }

    override fun d(): String {
        return "track_view"
    }

    override fun e(): Date {
        return timestamp
    }

    /**
     * f, g, h and i return the stored item, search, title and url values after a(...) processing.
     */
    fun f(): String? {
        return item
    }

    fun g(): String? {
        return search
    }

    fun h(): String? {
        return title
    }

    fun i(): String {
        return url
    }
}
