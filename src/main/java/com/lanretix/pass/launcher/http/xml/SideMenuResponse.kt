/*
 * Turns an XML side-menu document into lists of menu items and banners, with separate lists for
 * the logged-in and logged-out menus, and answers queries over them. The constructor walks the
 * document once with a pull parser. While it does, it tracks the current list, Item and LinkItem.
 * Banner elements go to a helper that reads up to their closing tag and appends to the matching
 * banner list. After construction, the query methods pick the login or not-login list, then filter
 * link items by a fixed version code and banners by a status number and required fields.
 */
package com.lanretix.pass.launcher.http.xml

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.R

import java.io.IOException
import java.io.StringReader

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Parsing runs entirely in the constructor with no catch, so input the pull parser rejects makes
 * construction throw instead of returning an object.
 */
class SideMenuResponse @Throws(IOException::class, XmlPullParserException::class) constructor(xmlData: String?) {
    /**
     * The serialized names map these fields for Gson; the XML parsing below does not read them and
     * fills the fields itself. All four lists start null and stay null when the document has no
     * matching section or banner.
     */
    @SerializedName("item")
    var mItemList: MutableList<Item>? = null

    @SerializedName("spass_banner")
    var mSpassBanner: MutableList<SpassBanner>? = null

    @SerializedName("not_login_item")
    var mNotLoginItemList: MutableList<Item>? = null

    @SerializedName("not_login_spass_banner")
    var mNotLoginSpassBanner: MutableList<SpassBanner>? = null

    /**
     * This block runs after the property initializers above because it follows them in the class
     * body; declaring the lists below it would reset the parsed values to null.
     */
    init {
        val factory = XmlPullParserFactory.newInstance()
        // With namespace awareness on, parser.name gives the local tag name, which is what the
        // string comparisons below match.
        factory.isNamespaceAware = true
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xmlData))

        var eventType = parser.eventType
        // currentItemList is non-null only between a login or not_login start tag and its end, so
        // tags outside those sections are ignored.
        var currentItemList: MutableList<Item>? = null
        var currentItem: Item? = null
        var currentLinkItem: LinkItem? = null
        // Decides which banner list a spass_banner found in the current section is added to.
        var isLoginItem = true

        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    when (val n = parser.name) {
                        "login", "not_login" -> {
                            // Each section start replaces any list left open before; the list is
                            // stored in a field only at the matching end tag.
                            currentItemList = mutableListOf()
                            isLoginItem = (n == "login")
                        }
                        "title_item" -> {
                            // An Item joins the list only when the next title_item starts or the
                            // section ends, so the last Item of a section is appended at the end
                            // tag.
                            if (currentItemList != null) {
                                currentItem?.let { currentItemList.add(it) }
                                currentItem = Item().apply {
                                    mLinkItemList = mutableListOf()
                                }
                            }
                        }
                        "spass_banner" -> {
                            if (currentItemList != null) {
                                // parseSpassBanner consumes events up to the banner's closing tag,
                                // so the banner's image, name, link and status children never
                                // reach the field branch below.
                                parseSpassBanner(parser, isLoginItem)
                            }
                        }
                        "link_item", "link_item_v2" -> {
                            // A link item outside of a title_item gets an Item of its own
                            if (currentItemList != null && currentItem == null) {
                                currentItem = Item().apply {
                                    mLinkItemList = mutableListOf()
                                }
                                currentLinkItem = LinkItem()
                            } else if (currentItemList != null && currentItem != null && currentLinkItem == null) {
                                // Inside an existing Item, a new LinkItem starts only when none is
                                // open, so a link tag met while one is open keeps filling it.
                                currentLinkItem = LinkItem()
                            }
                        }
                        else -> {
                            // Field tags count only inside a section with an open Item. A title
                            // inside a link item names the link; otherwise it names the Item.
                            // nextText leaves the parser on the element's end tag, and the loop's
                            // next() then moves past it.
                            if (currentItemList != null && currentItem != null) {
                                if (currentLinkItem != null) {
                                    when (n) {
                                        "img_dark" -> currentLinkItem.mImgDark = parser.nextText()
                                        "img" -> currentLinkItem.mImg = parser.nextText()
                                        "link" -> currentLinkItem.mLink = parser.nextText()
                                        "title" -> currentLinkItem.mTitle = parser.nextText()
                                        "fallback" -> currentLinkItem.mFallback = parser.nextText()
                                        "min_version_code" -> currentLinkItem.mMinVersionCode = parser.nextText()
                                        "max_version_code" -> currentLinkItem.mMaxVersionCode = parser.nextText()
                                    }
                                } else if (n == "title") {
                                    currentItem.mTitle = parser.nextText()
                                }
                            }
                        }
                    }
                }
                XmlPullParser.END_TAG -> {
                    when (parser.name) {
                        "link_item", "link_item_v2" -> {
                            if (currentLinkItem != null && currentItem != null) {
                                // A link item is kept only when it has both a title and a link.
                                // Others are dropped but still closed, so the next link tag starts
                                // a fresh LinkItem.
                                val showTopTitle = (currentLinkItem.mTitle != null && currentLinkItem.mLink != null)
                                if (showTopTitle) {
                                    currentItem.mLinkItemList?.add(currentLinkItem)
                                }
                                currentLinkItem = null
                            }
                        }
                        "login" -> {
                            // Both the list and an Item must exist, so a section without any Item
                            // leaves mItemList null. Example: a login section with two title_items
                            // yields [first, second]. The first is added when the second
                            // title_item starts, and the second is added here.
                            if (currentItemList != null && currentItem != null) {
                                mItemList = currentItemList
                                currentItemList.add(currentItem)
                                currentItemList = null
                                currentItem = null
                            }
                        }
                        "not_login" -> {
                            // Same steps as the login end, filling the not-login list instead.
                            if (currentItemList != null && currentItem != null) {
                                mNotLoginItemList = currentItemList
                                currentItemList.add(currentItem)
                                currentItemList = null
                                currentItem = null
                            }
                        }
                    }
                }
            }
            eventType = parser.next()
        }
    }

    /**
     * Returns null when the chosen section was missing from the document or held no Item.
     */
    fun getItemList(isLogin: Boolean): List<Item>? {
        return if (isLogin) mItemList else mNotLoginItemList
    }

    fun hasItemForLink(link: String?, isLogin: Boolean): Boolean {
        val listItem = getItemList(isLogin)
        if (listItem != null) {
            for (item in listItem) {
                val list = item.mLinkItemList
                if (list != null) {
                    for (linkItem in list) {
                        // Only link items that pass the version check count, and the link must
                        // match exactly. Parsing keeps only link items with a non-null link, so a
                        // null argument never matches.
                        if ((linkItem.isShow) && (link == linkItem.mLink)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun getSpassBanner(status: Int, isLogin: Boolean): List<SpassBanner> {
        val banners = if (isLogin) mSpassBanner else mNotLoginSpassBanner
        // Gives an empty list rather than null when no banners of that kind were parsed.
        return banners?.filter { item -> item.isShow(status) } ?: listOf()
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseSpassBanner(parser: XmlPullParser, isLoginBanner: Boolean) {
        val spassBanner = SpassBanner()
        // Starts just past the banner's start tag. The loop ends only at an end tag named
        // spass_banner; any other end tag is stepped over.
        var event = parser.next()

        while (event != XmlPullParser.END_TAG || parser.name != TAG_SPASS_BANNER) {
            if (event == XmlPullParser.START_TAG) {
                when (parser.name) {
                    TAG_SPASS_BANNER_IMAGE -> spassBanner.mImage = parser.nextText()
                    TAG_SPASS_BANNER_NAME -> spassBanner.mName = parser.nextText()
                    TAG_SPASS_BANNER_LINK -> spassBanner.mLink = parser.nextText()
                    TAG_SPASS_BANNER_STATUS -> spassBanner.mStatus = parser.nextText()
                }
            }
            event = parser.next()
        }

        // The list is created on the first banner of its kind.
        if (isLoginBanner) {
            if (mSpassBanner == null) {
                mSpassBanner = mutableListOf()
            }
            mSpassBanner!!.add(spassBanner)
        } else {
            if (mNotLoginSpassBanner == null) {
                mNotLoginSpassBanner = mutableListOf()
            }
            mNotLoginSpassBanner!!.add(spassBanner)
        }
    }

    override fun toString(): String {
        return "SideMenuResponse{" +
                "mItemList=" + mItemList +
                ", mSpassBanner=" + mSpassBanner +
                ", mNotLoginItemList=" + mNotLoginItemList +
                ", mNotLoginSpassBanner=" + mNotLoginSpassBanner +
                '}'
    }

    /**
     * A titled group of link items; when the parser creates one, mLinkItemList is set to an empty
     * list at once.
     */
    class Item {
        @SerializedName("title")
        var mTitle: String? = null
        @SerializedName("link_item")
        var mLinkItemList: MutableList<LinkItem>? = null

        override fun toString(): String {
            return "Item{" +
                    "mTitle='" + mTitle + '\''.toString() +
                    ", mLinkItemList=" + mLinkItemList +
                    '}'.toString()
        }
    }

    class LinkItem {
        @SerializedName("title")
        var mTitle: String? = null

        @SerializedName("img")
        var mImg: String? = null

        @SerializedName("link")
        var mLink: String? = null

        @SerializedName("img_dark")
        var mImgDark: String? = null

        @SerializedName("fallback")
        var mFallback: String? = null

        @SerializedName("min_version_code")
        var mMinVersionCode: String? = null

        @SerializedName("max_version_code")
        var mMaxVersionCode: String? = null

        /**
         * Exact comparison with APP_URL; a null link gives false.
         */
        val isLinkApp: Boolean
            get() = TextUtils.equals(mLink, APP_URL)

        /**
         * Substring check, so any link containing AU_MARKET_URL anywhere counts; a null link gives
         * false.
         */
        val isLinkAuMarket: Boolean
            get() = mLink?.contains(AU_MARKET_URL) ?: false

        /**
         * Null when the text is absent or not a valid integer. For example, "10a" makes toInt
         * throw, and the catch turns that into null.
         */
        private val minVersionCode: Int?
            get() {
                try {
                    mMinVersionCode?.let {
                        return it.toInt()
                    }
                } catch (ex: Exception) {
                    // Nothing to do
                }
                return null
            }

        private val maxVersionCode: Int?
            get() {
                try {
                    mMaxVersionCode?.let {
                        return it.toInt()
                    }
                } catch (ex: Exception) {
                    // Nothing to do
                }
                return null
            }

        /**
         * Both bounds are inclusive against the fixed code 100303. A min of "100400" hides the
         * item, while a min of "100303" shows it. A max of "100302" hides it. A missing or
         * non-numeric bound is ignored.
         */
        val isShow: Boolean
            get() {
                val currentVersionCode = 100303

                minVersionCode?.let {
                    if (it > currentVersionCode) {
                        return false
                    }
                }

                maxVersionCode?.let {
                    if (it < currentVersionCode) {
                        return false
                    }
                }

                return true
            }

        /**
         * Maps the img name to a bundled drawable; any other name, including null, gives -1.
         */
        fun getResId(): Int {
           return when (mImg) {
               "sidemenuicon_coupon" -> R.drawable.sidemenuicon_coupon
               "sidemenuicon_help" -> R.drawable.sidemenuicon_help
               "sidemenuicon_push_history" -> R.drawable.sidemenuicon_push_history
               "sidemenuicon_setting" -> R.drawable.sidemenuicon_setting
               else -> -1
           }
        }

        override fun toString(): String {
            return "LinkItem{" +
                    "mMinVersionCode='" + mMinVersionCode + '\''.toString() +
                    ", mMaxVersionCode='" + mMaxVersionCode + '\''.toString() +
                    ", mTitle='" + mTitle + '\''.toString() +
                    ", mImg='" + mImg + '\''.toString() +
                    ", mImg='" + mImgDark + '\''.toString() +
                    ", mLink='" + mLink + '\''.toString() +
                    ", mFallback='" + mFallback + '\''.toString() +
                    '}'.toString()
        }
    }

    class SpassBanner {
        @SerializedName("image")
        var mImage: String? = null
        @SerializedName("name")
        var mName: String? = null
        @SerializedName("link")
        var mLink: String? = null
        @SerializedName("status")
        var mStatus: String? = null

        /**
         * Requires a non-empty image and link; name and status are not checked here.
         */
        val isValid: Boolean
            get() {
                return !TextUtils.isEmpty(mImage) && !TextUtils.isEmpty(mLink)
            }

        /**
         * A banner with no status shows for every status. Otherwise its text must equal the
         * number's decimal string: status 2 matches "2" but not "02" or " 2".
         */
        fun isShow(status: Int): Boolean {
            return isValid && (mStatus == null || TextUtils.equals(mStatus, status.toString()))
        }

        override fun toString(): String {
            return "SpassBanner{" +
                    "mImage='" + mImage + '\''.toString() +
                    ", mLink='" + mLink + '\''.toString() +
                    ", mName='" + mName + '\''.toString() +
                    ", mStatus='" + mStatus + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * Tag names read by parseSpassBanner, plus the link values that isLinkApp and isLinkAuMarket
     * compare against.
     */
    companion object {
        private const val AU_MARKET_URL = "auonemkt://"
        private const val APP_URL = "https://portal.example/app/"
        private const val TAG_SPASS_BANNER = "spass_banner"
        private const val TAG_SPASS_BANNER_IMAGE = "image"
        private const val TAG_SPASS_BANNER_NAME = "name"
        private const val TAG_SPASS_BANNER_LINK = "link"
        private const val TAG_SPASS_BANNER_STATUS = "status"
    }
}
