/*
 * Holds a parsed rss channel with title replacements, login button links and a ttl.
 * checkNotLoginButtonUrl compares a URL's host and path against the login button entries. mChannel
 * must be filled by parsing before that check is called.
 */
package com.lanretix.pass.launcher.http.xml

import android.net.Uri
import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "rss")
class TitleResponse {
    @Element(name = "channel")
    @SerializedName("channel")
    lateinit var mChannel: Channel

    /**
     * All three children are optional. A missing ttl stays 0, and missing lists stay null.
     */
    class Channel {
        @ElementList(entry = "item", name = "replace_title", required = false)
        @SerializedName("replace_title")
        var mReplaceTitle: List<ReplaceItem>? = null

        /**
         * ログインボタンリスト
         */
        @ElementList(entry = "link", name = "login_button", required = false)
        @SerializedName("login_button")
        var mLoginButton: List<Link>? = null

        /**
         * ttl
         */
        @Element(name = "ttl", required = false)
        @SerializedName("ttl")
        var mTtl: Int = 0
    }

    class ReplaceItem {
        /**
         * title
         */
        @Element(name = "title")
        @SerializedName("title")
        lateinit var mTitle: String

        /**
         * link
         */
        @Element(name = "link")
        @SerializedName("link")
        lateinit var mLink: String
    }

    /**
     * Takes the element's text content as the link.
     */
    class Link {
        /**
         * link
         */
        @Text
        @SerializedName("link")
        lateinit var mLink: String
    }

    /**
     * A missing login_button list yields an empty list, so every URL then counts as not a login
     * button.
     */
    private val loginButtonList: List<String?>
        get() = mChannel.mLoginButton?.map { link ->
            link.mLink
        } ?: emptyList()

    public fun checkNotLoginButtonUrl(url: String?): Boolean {
        if (url == null)  return false
        return try {
            val uri = Uri.parse(url)
            // Scheme, query and fragment are dropped. Host "a.b" with path "/login" gives
            // "a.b/login", which matches an entry "/login" because the test is a substring check.
            val urlToMatch = "${uri.host}${uri.path}"
            val isInList = loginButtonList.any { buttonUrl ->
                buttonUrl != null && urlToMatch.contains(buttonUrl)
            }

            // Returns true when no login button entry matches.
            !isInList
        } catch (e: Exception) {
            // Any exception, including an unset mChannel, is reported as not a login button.
            true
        }
    }
}
