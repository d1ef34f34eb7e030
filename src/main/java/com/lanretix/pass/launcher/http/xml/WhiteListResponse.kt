/*
 * Maps an RSS-shaped XML document into a ttl value and a set of named lists of URL strings, using
 * Simple XML annotations. The parser fills Channel, whose optional element lists hold Link
 * entries. Each public list property reads one of those lists once, on first access. It keeps only
 * the links whose version check passes, so a missing element yields an empty list instead of null.
 * Callers must read these properties only after deserialization has set mChannel.
 */
package com.lanretix.pass.launcher.http.xml

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

@Root(name = "rss")
class WhiteListResponse {
    /**
     * lateinit, so reading ttl or any list before the parser has assigned it throws
     * UninitializedPropertyAccessException.
     */
    @Element(name = "channel")
    lateinit var mChannel: Channel

    /**
     * Not cached, unlike the lists: each read returns mChannel's current mTtl, which is 0 when the
     * ttl element is absent.
     */
    val ttl: Int
        get() = mChannel.mTtl

    /**
     * Every list property follows this pattern. It is computed on first access and then cached, so
     * later changes to the Channel field are not reflected. mapNotNull drops each Link whose link
     * getter returns null.
     */
    val wbCcaList: List<String> by lazy {
        mChannel.mWbCca?.mapNotNull { it.link } ?: emptyList()
    }

    val sideList: List<String> by lazy {
        mChannel.mSide?.mapNotNull { it.link } ?: emptyList()
    }

    /** 全部ブラウザ直起動対象 */
    val allToBrowserList: List<String> by lazy {
        mChannel.mAllToBrowser?.mapNotNull { it.link } ?: emptyList()
    }

    /** ネイティブ→ブラウザ */
    val nativeToBrowserList: List<String> by lazy {
        mChannel.mNativeToBrowser?.mapNotNull { it.link } ?: emptyList()
    }

    /** 強制ブラウザリンク */
    val forceAllToBrowserList: List<String> by lazy {
        mChannel.mForceAllToBrowser?.mapNotNull { it.link } ?: emptyList()
    }

    /** ネイティブ→ブラウザ強制 */
    val forceNativeToBrowserList: List<String> by lazy {
        mChannel.mForceNativeToBrowser?.mapNotNull { it.link } ?: emptyList()
    }

    val tabSideList: List<String> by lazy {
        mChannel.mTabSide?.mapNotNull { it.link } ?: emptyList()
    }

    val miniappSecondviewList: List<String> by lazy {
        mChannel.mMiniappSecondview?.mapNotNull { it.link } ?: emptyList()
    }

    /** 横向きホワイトリスト */
    val forceHorizontalList: List<String> by lazy {
        mChannel.mForceHorizontal?.mapNotNull { it.link } ?: emptyList()
    }

    /** ヘッダー除去対象 */
    val eraseHeaderList: List<String> by lazy {
        mChannel.mEraseHeader?.mapNotNull { it.link } ?: emptyList()
    }

    /** フッター除去対象 */
    val eraseFooterList: List<String> by lazy {
        mChannel.mEraseFooter?.mapNotNull { it.link } ?: emptyList()
    }

    val disablePullToRefreshList: List<String> by lazy {
        mChannel.mDisablePullToRefresh?.mapNotNull { it.link } ?: emptyList()
    }

    /** 画面オフ抑制対象 */
    val disableIdleTimerList: List<String> by lazy {
        mChannel.mDisableIdleTimer?.mapNotNull { it.link } ?: emptyList()
    }

    val optionalHorizontalList: List<String> by lazy {
        mChannel.mOptionalHorizontal?.mapNotNull { it.link } ?: emptyList()
    }

    /**
     * Every element here is optional. A missing list element leaves its field null, and the outer
     * properties turn that into an empty list.
     */
    class Channel {
        @Element(name = "ttl", required = false)
        var mTtl = 0

        /**
         * Matches a child element with this name whose <link> entries are each parsed into a Link.
         * The other list fields follow the same shape with their own element names.
         */
        @ElementList(entry = "link", name = "wb-cca", required = false)
        var mWbCca: MutableList<Link>? = null

        @ElementList(entry = "link", name = "erase_header", required = false)
        var mEraseHeader: MutableList<Link>? = null

        @ElementList(entry = "link", name = "erase_footer", required = false)
        var mEraseFooter: MutableList<Link>? = null

        @ElementList(entry = "link", name = "side", required = false)
        var mSide: MutableList<Link>? = null

        @ElementList(entry = "link", name = "disable_pull_to_refresh", required = false)
        var mDisablePullToRefresh: MutableList<Link>? = null

        @ElementList(entry = "link", name = "disable_idle_timer", required = false)
        var mDisableIdleTimer: MutableList<Link>? = null

        @ElementList(entry = "link", name = "nativeToBrowser", required = false)
        var mNativeToBrowser: MutableList<Link>? = null

        @ElementList(entry = "link", name = "force_horizontal", required = false)
        var mForceHorizontal: MutableList<Link>? = null

        @ElementList(entry = "link", name = "allToBrowser", required = false)
        var mAllToBrowser: MutableList<Link>? = null

        @ElementList(entry = "link", name = "forceAllToBrowser", required = false)
        var mForceAllToBrowser: MutableList<Link>? = null

        @ElementList(entry = "link", name = "forceNativeToBrowser", required = false)
        var mForceNativeToBrowser: MutableList<Link>? = null

        @ElementList(entry = "link", name = "tab-side", required = false)
        var mTabSide: MutableList<Link>? = null

        @ElementList(entry = "link", name = "miniapp-secondview", required = false)
        var mMiniappSecondview: MutableList<Link>? = null

        @ElementList(entry = "link", name = "optional_horizontal", required = false)
        var mOptionalHorizontal: MutableList<Link>? = null
    }

    /**
     * Represents one <link> entry: the element text is the URL, and the attributes give optional
     * upper version bounds.
     */
    class Link {
        @Attribute(name = "maxAppStoreVersionCode", required = false)
        var mStoreMaxVersionCode: Int? = null

        @Attribute(name = "maxAppMarketVersionCode", required = false)
        var mMarketMaxVersionCode: Int? = null

        /**
         * Filled from the element text by the parser. Reading link on an instance that never
         * received text throws.
         */
        @Text
        lateinit var mLink: String

        /** null when this app's version code (100800) is above maxAppStoreVersionCode */
        val link: String?
            get() {
                // With no maxAppStoreVersionCode attribute, the URL is always returned.
                if (mStoreMaxVersionCode != null) {
                    // The comparison is strict. A bound of 100799 hides the link, while 100800 or
                    // higher keeps it; for example, maxAppStoreVersionCode="100800" returns mLink.
                    if (100800 > mStoreMaxVersionCode!!) {
                        return null
                    }
                }
                return mLink
            }
    }
}
