/*
 * Maps an RSS-shaped XML document (root rss, one channel element) onto Kotlin objects through
 * Simple XML annotations. Many fields also carry Gson SerializedName keys, and savePreference
 * hands the whole tree to AppPreferences.saveVersionResponse. Channel is the hub: each optional
 * child element becomes one of the nested classes. Most nested classes store raw strings and
 * expose getters that turn them into Booleans, numbers or filtered lists, picking a default when
 * the value is absent or malformed. The top-level getters isQrcodeLightup and reproPush reach
 * through mChannel, and every getter recomputes its result on each read rather than caching it.
 */
package com.lanretix.pass.launcher.http.xml

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.http.enquete.EntertainmentUserSurvey
import com.lanretix.pass.launcher.http.weather.WeatherPushSettingControlXml
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContentsXML
import com.lanretix.smartpass.preferences.AppPreferences
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Root(name = "rss")
class VersionResponse {
    /**
     * Unlike the children of Channel, this element has no required = false, so Simple XML treats a
     * missing channel element as a parse error. Everything below is reached through this field and
     * may be null when the object is built by hand.
     */
    @Element(name = "channel")
    var mChannel: Channel? = null

    /**
     * (PPM)の全要素を格納するクラスです。
     */
    class PpmItems {
        /**
         * 通信確率の基準時刻（yyyyMMddHHmm）
         */
        @Suppress("PropertyName")
        @SerializedName("ppm_update")
        @Element(name = "ppm_update", required = false)
        var mPpmUpdate: String? = null

        /**
         * 基準時刻からの起算日数
         */
        @Suppress("PropertyName")
        @SerializedName("ppm_day")
        @Element(name = "ppm_day", required = false)
        var mPpmDay: String? = null

        /**
         * 通信確率（％）
         */
        @SerializedName("rate")
        @Element(name = "rate", required = false)
        var mRate: String? = null

        /**
         * [PpmItem] のリスト
         */
        @SerializedName("items")
        @ElementList(entry = "item", inline = true, required = false, name = "item")
        var mPpmItems: List<PpmItem>? = null

        /**
         * Parses mPpmUpdate with the pattern yyyyMMddHHmm in the device's default time zone and
         * returns epoch milliseconds. Null input, or text such as "abc" that throws
         * ParseException, yields 0. SimpleDateFormat is lenient by default, so out-of-range fields
         * roll over instead of failing, and text after the twelve parsed digits is ignored.
         */
        val ppmUpdateLong: Long
            get() {
                // Returning early keeps parse from receiving null.
                if (mPpmUpdate == null) {
                    return 0
                }
                // A new formatter is built on each read, so no formatter instance is shared
                // between calls.
                val inputDateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN)
                var date: Date? = null
                try {
                    date = inputDateFormat.parse(mPpmUpdate)
                } catch (e: ParseException) {
                    // ignore
                }
                // The caught exception leaves date null, so a failed parse falls through to the
                // same 0 as a missing value.
                return date?.time ?: 0
            }

        /**
         * Null, empty or non-numeric text gives 0. For example, "7" becomes 7, while "7d" and ""
         * both become 0.
         */
        val ppmDayInt: Int
            get() = mPpmDay.orEmpty().toIntOrNull() ?: 0

        /**
         * Defaults to 100 rather than 0 when the value is missing or non-numeric. The value is not
         * clamped, so "30" gives 30 and "150" gives 150.
         */
        val rateInt: Int
            get() = mRate.orEmpty().toIntOrNull() ?: 100

        override fun toString(): String {
            return "PpmItems{" +
                    "mPpmUpdate='" + this.mPpmUpdate + '\'' +
                    ", mPpmDay='" + this.mPpmDay + '\'' +
                    ", mRate='" + this.mRate + '\'' +
                    ", mPpmItems=" + this.mPpmItems +
                    '}'
        }
    }

    /**
     * ppm_items / item 要素。
     */
    class PpmItem {
        /**
         * item属性 min_version
         */
        @Attribute(name = "min_version", required = false, empty = "0")
        private var mMinVersion: String? = null

        /**
         * item属性 max_version
         */
        @Attribute(name = "max_version", required = false)
        private var mMaxVersion: String? = null

        /**
         * タイトル
         */
        @SerializedName("title")
        @Element(name = "title", required = false)
        var title: String? = null

        /**
         * リンク
         */
        @SerializedName("link")
        @Element(name = "link", required = false)
        var link: String? = null

        /**
         * Checks the fixed value 100800 against the inclusive range min_version..max_version. A
         * missing max defaults to 100800 and a missing min defaults to 0, so an item with neither
         * attribute is shown. For example, min "100000" with no max gives 100000 <= 100800 <=
         * 100800, which is true, while min "100900" gives false. toInt is not guarded, so a
         * non-numeric attribute throws NumberFormatException out of this method.
         */
        fun isShowLink(): Boolean {
            val maxVersion = mMaxVersion?.toInt() ?: 100800
            val minVersion = mMinVersion?.toInt() ?: 0
            val version = 100800
            return minVersion <= version && version <= maxVersion
        }

        override fun toString(): String {
            return "PpmItem{" +
                    "mTitle='" + this.title + '\'' +
                    ", mLink='" + this.link + '\'' +
                    '}'
        }
    }

    /**
     * EntryButton のリスト
     */
    class EntryButton {
        /**
         * EntryButton要素からタグをネストした展開結果を受け取るリスト
         */
        @SerializedName("memberStatus")
        @ElementList(entry = "memberStatus", inline = true, required = false, name = "memberStatus")
        private var mMemberStatusList: List<MemberStatus>? = null

        /**
         * Maps the member status int to the text key used in the XML. 0 becomes "-" and any other
         * value becomes its decimal text, so 3 becomes "3". It then returns the url of the first
         * memberStatus entry whose status matches, so a later duplicate is never reached.
         */
        fun getUrl(personaMemberStatusInt: Int): String? {
            val statusValue =
                if (personaMemberStatusInt == 0) "-" else personaMemberStatusInt.toString()
            mMemberStatusList?.let { statusList ->
                for (i in statusList) {
                    // statusValue is never null, so entries with a null status never match.
                    if (TextUtils.equals(statusValue, i.mStatus)) {
                        // A matching entry with a null url returns null, which callers cannot tell
                        // apart from no match.
                        return i.mUrl
                    }
                }
            }
            // Reached when the list is null, empty or has no matching status.
            return null
        }

        /**
         * One memberStatus child, pairing a status key with the URL chosen for it by getUrl.
         */
        class MemberStatus {
            /**
             * ステータス
             */
            @SerializedName("status")
            @Element(name = "status", required = false)
            var mStatus: String? = null

            /**
             * URL
             */
            @SerializedName("url")
            @Element(name = "url", required = false)
            var mUrl: String? = null
            override fun toString(): String {
                return "MemberStatus{" +
                        "mStatus='" + this.mStatus + '\'' +
                        ", mUrl='" + this.mUrl + '\'' +
                        '}'
            }
        }

        override fun toString(): String {
            return "EntryButton{" +
                    "mMemberStatusList=" + this.mMemberStatusList +
                    '}'
        }
    }

    /**
     * ttlタグ要素
     */
    class Ttls {
        /**
         * Each ttl field keeps its default of 0 when its element is absent.
         */
        @SerializedName("login")
        @Element(name = "login", required = false)
        var mLogin = 0

        @SerializedName("top")
        @Element(name = "top", required = false)
        var mTop = 0

        @SerializedName("bypurpose_top")
        @Element(name = "bypurpose_top", required = false)
        var mByPurposeTop = 0

        @SerializedName("mycoupon_top")
        @Element(name = "mycoupon_top", required = false)
        var mMyCouponTop = 0

        @SerializedName("mypage_top")
        @Element(name = "mypage_top", required = false)
        var mMyPageTop = 0
        override fun toString(): String {
            return "Ttls{" +
                    "mLogin=" + this.mLogin +
                    ", mTop=" + this.mTop +
                    ", mByPurposeTop=" + this.mByPurposeTop +
                    ", mMyCouponTop=" + this.mMyCouponTop +
                    ", mMyPageTop=" + this.mMyPageTop +
                    '}'
        }
    }

    /**
     * Search要素
     */
    class Search {
        /**
         * This list has no required = false, unlike most lists here, so Simple XML treats the
         * category entries as required inside a search element.
         */
        @SerializedName("category")
        @ElementList(entry = "category", inline = true, name = "category")
        var mCategories: List<Category>? = null
        override fun toString(): String {
            return "Search{mCategories=" + this.mCategories + '}'
        }

        /**
         * The no-argument primary constructor is the one used when deserializing. Its string
         * fields start as "" rather than null, so a category element that omits a child keeps "".
         */
        class Category() {
            @SerializedName("ID")
            @Element(name = "ID", required = false)
            var mId: String? = ""

            @SerializedName("name")
            @Element(name = "name", required = false)
            var mName: String? = ""

            @SerializedName("fill")
            @Element(name = "fill", required = false)
            var mFill: String? = ""

            @SerializedName("url")
            @Element(name = "url", required = false)
            var mUrl: String? = ""

            /**
             * This list is wrapped (not inline), so the XML nests url entries inside a
             * select_target element. Its JSON key selectTargetUrl differs from the XML name.
             */
            @SerializedName("selectTargetUrl")
            @ElementList(entry = "url", name = "select_target", required = false)
            var mSelectTargetUrlList: List<String>? = null
            override fun toString(): String {
                return "Category{" +
                        "mId='" + this.mId + '\'' +
                        ", mName='" + this.mName + '\'' +
                        ", mFill='" + this.mFill + '\'' +
                        ", mUrl='" + this.mUrl + '\'' +
                        ", mSelectTargetUrlList=" + this.mSelectTargetUrlList +
                        '}'
            }

            /**
             * Builds a category in code. Any of the four values may be passed as null, overriding
             * the "" defaults, and the select-target list is always left null.
             */
            constructor(
                id: String?,
                name: String?,
                fill: String?,
                url: String?
            ) : this() {
                mId = id
                mName = name
                mFill = fill
                mUrl = url
                this.mSelectTargetUrlList = null
            }
        }
    }

    /**
     * ReproPUSH要素
     */
    class ReproPush {
        /**
         * Read only through the top-level reproPush getter, which treats a null value as on.
         */
        @Element(name = "OperationSwitch", required = false)
        var mOperationSwitch: String? = null
        override fun toString(): String {
            return "ReproPush{" +
                    "mOperationSwitch='" + this.mOperationSwitch + '\'' +
                    '}'
        }
    }

    /**
     * Holds one TabInfo per tab key, mirroring the tab keys used by Ttls. Any tab missing from the
     * XML stays null.
     */
    class Tab {
        @Element(name = "top", required = false)
        @SerializedName("top")
        var mTop: TabInfo? = null

        @Element(name = "bypurpose_top", required = false)
        @SerializedName("bypurpose_top")
        var mByPurposeTop: TabInfo? = null

        @Element(name = "mycoupon_top", required = false)
        @SerializedName("mycoupon_top")
        var mMyCouponTop: TabInfo? = null

        @Element(name = "mypage_top", required = false)
        @SerializedName("mypage_top")
        var mMyPageTop: TabInfo? = null
        override fun toString(): String {
            return "Tab{" +
                    "mTop=" + this.mTop +
                    ", mByPurposeTop=" + this.mByPurposeTop +
                    ", mMyCouponTop=" + this.mMyCouponTop +
                    ", mMyPageTop=" + this.mMyPageTop +
                    '}'
        }

        /**
         * Holds a tab's url and its jump_uri entries, which appear inline as repeated jump_uri
         * elements directly under the tab element.
         */
        class TabInfo {
            @Element(name = "url", required = false)
            @SerializedName("url")
            var mUrl: String? = null

            @ElementList(entry = "jump_uri", inline = true, required = false, name = "jump_uri")
            @SerializedName("jump_uri")
            var mJumpUri: List<String>? = null
            override fun toString(): String {
                return "TabInfo{" +
                        "mUrl='" + this.mUrl + '\'' +
                        ", mJumpUri=" + this.mJumpUri +
                        '}'
            }
        }
    }

    class CenterFooter {
        @ElementList(entry = "item", inline = true, required = false, name = "item")
        @SerializedName("items")
        var mItems: List<Item>? = null

        override fun toString(): String {
            return "CenterFooter{" +
                    "mItems=" + this.mItems +
                    '\''.toString() +
                    '}'
        }

        class Item {
            /**
             * A wrapped list: the XML nests type entries inside a lineType element.
             */
            @ElementList(entry = "type", required = false, name = "lineType")
            @SerializedName("lineType")
            var mLineType: List<String>? = null

            @Element(name = "url", required = false)
            @SerializedName("url")
            var mUrl: String? = null

            @Element(name = "name", required = false)
            @SerializedName("name")
            var mName: String? = null
            override fun toString(): String {
                return "Item{" +
                        ", mLineType=" + this.mLineType +
                        ", mUrl=" + this.mUrl +
                        ", mName=" + this.mName +
                        '}'
            }
        }
    }

    /**
     * Groups the update, promote and maintenance blocks, which share the UpdateInfo shape, along
     * with the raw review settings, which are kept as unparsed strings.
     */
    class Items {
        @Element(name = "update", required = false)
        var mUpdate: UpdateInfo? = null

        @Element(name = "reviewVersion", required = false)
        var mReviewVersion: String? = null

        @Element(name = "review_url", required = false)
        var mReviewUrl: String? = null

        @Element(name = "review_percentage", required = false)
        var mReviewPercentage: String? = null

        @Element(name = "promote", required = false)
        var mPromote: UpdateInfo? = null

        @Element(name = "maintenance", required = false)
        var mMaintenance: UpdateInfo? = null

        /**
         * Describes one version-gated notice. The version is compared by isUpdate, and text and
         * link gate it when checkText is set.
         */
        class UpdateInfo {
            @Element(name = "version", required = false)
            @SerializedName(value = "version")
            var mVersion: String? = null

            @Element(name = "text", required = false)
            @SerializedName(value = "text")
            var mText: String? = null

            @Element(name = "link", required = false)
            @SerializedName(value = "link")
            var mLink: String? = null

            @Element(name = "over4.1link", required = false)
            @SerializedName("over4.1link")
            var mOverJellyBeanLink: String? = null

            @Element(name = "button", required = false)
            @SerializedName(value = "button")
            var mButton: String? = null
            /**
             * Returns mLink only; mOverJellyBeanLink is not consulted here.
             */
            val link: String?
                get() {
                    return mLink
                }

            /**
             * Returns true when the caller's versionCode is lower than this notice's version. When
             * checkText is true, an empty text or link ends the check with false before the
             * version is read. Inside this method, mVersion names the local Long and the field is
             * reached as this.mVersion. For example, version "120" with versionCode 110 gives
             * true, and version "120" with versionCode 120 gives false.
             */
            fun isUpdate(versionCode: Long, checkText: Boolean): Boolean {
                var mVersion: Long = 0

                if (checkText && (TextUtils.isEmpty(mText) || TextUtils.isEmpty(
                        link
                    ))
                ) {
                    return false
                }

                // A null version becomes 0L. Non-numeric text is logged and also leaves 0, so for
                // any versionCode of 0 or more the result is false.
                try {
                    mVersion = this.mVersion?.toLong() ?: 0L
                } catch (e: NumberFormatException) {
                    LogUtil.d(TAG, e.message)
                }

                return versionCode < mVersion
            }

            override fun toString(): String {
                return "UpdateInfo{" +
                        "mVersion='" + mVersion + '\'' +
                        ", mText='" + mText + '\'' +
                        ", mLink='" + mLink + '\'' +
                        ", mOverJellyBeanLink='" + mOverJellyBeanLink + '\'' +
                        ", mButton='" + mButton + '\'' +
                        '}'
            }
        }

        override fun toString(): String {
            return "Items{" +
                    "mUpdate=" + this.mUpdate +
                    ", mPromote=" + this.mPromote +
                    ", mMaintenance=" + this.mMaintenance +
                    '}'
        }
    }

    /**
     * item has no required = false, and neither does its redirect_url, so Simple XML rejects a
     * miniapp element lacking either.
     */
    class Miniapp {
        @Element(name = "item")
        @SerializedName("item")
        private var mItem: Item? = null
        /**
         * Null when item is absent, for example when the object is built in code, or when its
         * redirect_url is null.
         */
        fun getRedirectUrl(): String? {
            return mItem?.mRedirectUrl
        }

        override fun toString(): String {
            return "Miniapp{" +
                    "mItem=" + this.mItem +
                    '}'
        }

        class Item {
            @Element(name = "redirect_url")
            @SerializedName("redirect_url")
            var mRedirectUrl: String? = null
            override fun toString(): String {
                return "Item{" +
                        "mRedirectUrl='" + this.mRedirectUrl + '\'' +
                        '}'
            }
        }
    }

    class LOLaMenuItem {
        @Element(name = "enable", required = false)
        @SerializedName("enable")
        var mEnable: String? = null

        @Element(name = "name", required = false)
        @SerializedName("name")
        var mName: String? = null

        @Element(name = "url", required = false)
        @SerializedName("url")
        var mUrl: String? = null

        /**
         * A wrapped list: the XML nests type entries inside a hiddenLineTypes element.
         */
        @ElementList(entry = "type", required = false, name = "hiddenLineTypes")
        @SerializedName("hiddenLineTypes")
        var mHiddenLineTypes: List<String>? = null

        @Element(name = "transitionPattern", required = false)
        @SerializedName("transitionPattern")
        var mTransitionPattern: String? = null

        /**
         * True only for the exact text "1". Null, "", "0" and "true" all give false.
         */
        fun getEnable(): Boolean {
            return !TextUtils.isEmpty(mEnable) && TextUtils.equals(mEnable, "1")
        }

        /**
         * Passes through only "0", "1" or "2". Null, empty or any other value becomes "", so "3"
         * yields "" and callers never see an unknown pattern.
         */
        val transitionPattern: String?
            get() {
                return if (TextUtils.isEmpty(mTransitionPattern) ||
                    (!TextUtils.equals(mTransitionPattern, "0") &&
                            !TextUtils.equals(mTransitionPattern, "1") &&
                            !TextUtils.equals(mTransitionPattern, "2"))
                ) {
                    ""
                } else {
                    mTransitionPattern.orEmpty()
                }
            }

        /**
         * Builds a new list on each read, copying the entries in order and dropping empty strings.
         * A null source list gives an empty list, never null.
         */
        val hiddenLineTypes: ArrayList<String>
            get() {
                val arrayList: ArrayList<String> = ArrayList<String>()
                mHiddenLineTypes?.let {
                    for (i in it) {
                        if (!i.isEmpty()) {
                            arrayList.add(i)
                        }
                    }
                }
                return arrayList
            }
    }

    class NaviPushSettingControl {
        @Element(name = "enable", required = false)
        @SerializedName("enable")
        var enable: String? = null

        @Element(name = "url", required = false)
        @SerializedName("url")
        var url: String? = null

        /**
         * Enabled only when enable is exactly "1". Null, "" and "0" all return false.
         */
        fun isEnable(): Boolean {
            if (TextUtils.isEmpty(enable) || !TextUtils.equals(enable, "1")) {
                return false
            }
            return true
        }
    }

    /**
     * au PAY SDK.
     */
    class AuPaySdk {
        /**
         * AuPaySdkが有効化かどうか
         */
        @Element(name = "enable", required = false)
        @SerializedName("enable")
        private var mEnable: String? = null
        /**
         * Only "1" enables the SDK. A null or missing flag gives false.
         */
        val isEnable: Boolean
            get() = TextUtils.equals(mEnable, "1")
    }

    /**
     * False when the channel or its Qrcode_lightup element is missing. Otherwise the result comes
     * from QrcodeLightup.isShow.
     */
    val isQrcodeLightup: Boolean
        get() = mChannel?.mQrcodeLightup?.isShow() ?: false

    /**
     * Defaults to on. A missing ReproPUSH element or OperationSwitch returns true, and otherwise
     * only the exact text "0" returns false. For example, "1", "2" and "" all give true, and "0"
     * gives false.
     */
    val reproPush: Boolean
        get() {
            if (mChannel?.mReproPush == null || mChannel?.mReproPush?.mOperationSwitch == null) {
                return true
            }
            return TextUtils.equals(
                mChannel?.mReproPush?.mOperationSwitch, "1"
            ) || !TextUtils.equals(mChannel?.mReproPush?.mOperationSwitch, "0")
        }

    /**
     * Keeps the control text as received. Nothing in this class interprets it.
     */
    class VideoDisplayControl {
        @SerializedName(value = "control")
        @Element(name = "control", required = false)
        var mControl: String? = null
    }

    /**
     * Returns whatever AppPreferences.saveVersionResponse reports for this object.
     */
    fun savePreference(appPrefs: AppPreferences): Boolean {
        return appPrefs.saveVersionResponse(this)
    }

    override fun toString(): String {
        return "VersionResponse{" +
                "mChannel=" + this.mChannel +
                '}'
    }

    /**
     * コンテンツ・バーコード使用時メッセージの表示制御
     *
     */
    class LwBarcodeUsedMessage {
        /**
         * Shown unless the flag is exactly "0". A null flag, as when enable is absent, counts as
         * shown, and so does "1" or any other text.
         */
        val isEnable: Boolean
            /**
             * コンテンツ・バーコード 使用時メッセージ表示かどうか
             */
            get() = mEnable != "0"

        @SerializedName("enable")
        @Element(name = "enable", required = false)
        private var mEnable: String? = null

        @SerializedName("text")
        @Element(name = "text", required = false)
        var mText: String? = null
    }

    class CouponBarcodeBubble {
        /**
         * 吹き出しの表示フラグ
         */
        @SerializedName("enable")
        @Element(name = "enable", required = false)
        private var mEnable: String? = null

        /**
         * isEnable and couponUsedReconciled differ only for a missing flag. Null gives isEnable
         * true but couponUsedReconciled false. "1" makes both true, and "0" or "2" makes both
         * false.
         */
        val isEnable: Boolean
            get() = mEnable == null || mEnable == "1"

        val couponUsedReconciled: Boolean
            get() = mEnable == "1"

        /**
         * 吹き出しの文言
         */
        @SerializedName("text")
        @Element(name = "text", required = false)
        var mText: String? = null
    }

    /**
     * The Ponta point flag and its bar flag are read separately. The bar's isEnable does not
     * consult the parent's flag, so a caller wanting both must check both.
     */
    class PontaPoint {
        @VisibleForTesting
        @SerializedName("enable")
        @Element(name = "enable", required = false)
        var mEnable: String? = null

        /**
         * True only for "1". A null flag gives false.
         */
        val isEnable: Boolean
            get() = TextUtils.equals(mEnable, "1")

        /**
         * <ponta_point_bar />
         */
        @SerializedName("ponta_point_bar")
        @Element(name = "ponta_point_bar", required = false)
        var mPontaPointBar: PontaPointBar? = null

        class PontaPointBar {
            /**
             * ponta_point_bar/enable
             */
            @VisibleForTesting
            @SerializedName("enable")
            @Element(name = "enable", required = false)
            var mEnable: String? = null

            /**
             * Same rule as the outer flag: only "1" enables the bar.
             */
            val isEnable: Boolean
                get() = TextUtils.equals(mEnable, "1")

            /**
             * ponta_point_bar/link_url
             */
            @SerializedName("link_url")
            @Element(name = "link_url", required = false)
            var linkUrl: String? = null
        }
    }

    /**
     * The flag is declared non-null and starts as "0", so an object whose enable is never set
     * reads as disabled.
     */
    class NewsAppKDDIFail {
        @SerializedName("enable")
        @Element(name = "enable", required = false)
        private var mEnable: String = "0"

        /**
         * True only when the flag is exactly "1".
         */
        val isEnable: Boolean
            get() = !TextUtils.isEmpty(mEnable) && TextUtils.equals(mEnable, "1")
    }

    /**
     * Every child here has required = false, so any of them may be null after parsing and each
     * accessor must handle that. mTtl stays 0 when ttl is absent.
     */
    class Channel {
        @Element(name = "title", required = false)
        var mTitle: String? = null

        @Element(name = "description", required = false)
        var mDescription: String? = null

        @Element(name = "category", required = false)
        var mCategory: String? = null

        /**
         * Simple XML converts the ttl text to an Int. When the element is missing, the field keeps
         * 0.
         */
        @Element(name = "ttl", required = false)
        var mTtl: Int = 0

        @Element(name = "items", required = false)
        var mItems: Items? = null

        @Element(name = "tab", required = false)
        var mTab: Tab? = null

        @Element(name = "ttls", required = false)
        var mTtls: Ttls? = null

        @Element(name = "search", required = false)
        var mSearch: Search? = null

        @Element(name = "ReproPUSH", required = false)
        var mReproPush: ReproPush? = null

        /**
         * The PPM block's items list is inline, so its item elements sit directly inside
         * ppm_items.
         */
        @Element(name = "ppm_items", required = false)
        var mPpmItems: PpmItems? = null

        @Element(name = "Qrcode_lightup", required = false)
        var mQrcodeLightup: QrcodeLightup? = null

        @Element(name = "ponta_point", required = false)
        var mPontaPoint: PontaPoint? = null

        @Element(name = "entry_button", required = false)
        var mEntryButton: EntryButton? = null

        @Element(name = "miniapp", required = false)
        var mMiniapp: Miniapp? = null

        @Element(name = "centerfooter", required = false)
        var mCenterfooter: CenterFooter? = null

        @Element(name = "video_display_control", required = false)
        var mVideoDisplayControl: VideoDisplayControl? = null

        @Element(name = "daily_contents", required = false)
        var mDailyContents: DailyContentsXML? = null

        @Element(name = "navi_push_setting_control", required = false)
        var mNaviPushSettingControl: NaviPushSettingControl? = null

        @Element(name = "weather_push_setting_control", required = false)
        var mWeatherPushSettingControl: WeatherPushSettingControlXml? = null

        @Element(name = "coupon_barcode_bubble", required = false)
        var mCouponBarcodeBubble: CouponBarcodeBubble? = null

        /**
         * Unlike the inline item lists elsewhere, this list is wrapped (inline = false), so the
         * item entries sit inside a LOLa_menu element.
         */
        @SerializedName("LOLa_menu")
        @ElementList(entry = "item", inline = false, required = false, name = "LOLa_menu")
        var mLOLaMenu: List<LOLaMenuItem>? = null

        @Element(name = "entertainment_user_survey", required = false)
        var mEntertainmentUserSurvey: EntertainmentUserSurvey? = null

        @Element(name = "au_pay_sdk", required = false)
        var mAuPaySdk: AuPaySdk? = null

        @Element(name = "news_app_kddifail", required = false)
        var mNewsAppKDDIFail: NewsAppKDDIFail? = null

        @Element(name = "lw_barcode_used_message", required = false)
        var mLwBarcodeUsedMessage: LwBarcodeUsedMessage? = null

        override fun toString(): String {
            return "Channel{" +
                    "mTitle='" + this.mTitle + '\'' +
                    ", mDescription='" + this.mDescription + '\'' +
                    ", mCategory='" + this.mCategory + '\'' +
                    ", mTtl=" + this.mTtl +
                    ", mItems=" + this.mItems +
                    ", mTab=" + this.mTab +
                    ", mTtls=" + this.mTtls +
                    ", mSearch=" + this.mSearch +
                    ", mReproPush=" + this.mReproPush +
                    ", mPpmItems=" + this.mPpmItems +
                    ", mQrcodeLightup=" + this.mQrcodeLightup +
                    ", mPontaPoint=" + this.mPontaPoint +
                    ", mEntryButton=" + this.mEntryButton +
                    ", mMiniapp=" + this.mMiniapp +
                    ", mCenterfooter=" + this.mCenterfooter +
                    ", video_display_control=" + this.mVideoDisplayControl +
                    ", daily_contents=" + this.mDailyContents +
                    ", navi_push_setting_control=" + this.mNaviPushSettingControl +
                    ", weather_push_setting_control=" + this.mWeatherPushSettingControl +
                    ", LOLa_menu=" + this.mLOLaMenu +
                    ", entertainment_user_survey=" + this.mEntertainmentUserSurvey +
                    ", au_pay_sdk=" + this.mAuPaySdk +
                    ", news_app_kddi_fail=" + this.mNewsAppKDDIFail +
                    ", coupon_barcode_bubble=" + this.mCouponBarcodeBubble +
                    ", lw_barcode_used_message=" + this.mLwBarcodeUsedMessage +
                    '}'
        }
    }

    class QrcodeLightup {
        @Element(name = "LightupSwitch", required = false)
        var lightupSwitch: String? = null

        /**
         * Shown only when LightupSwitch is exactly "1". A null switch gives false.
         */
        fun isShow(): Boolean {
            return TextUtils.equals(lightupSwitch, ENABLE)
        }

        companion object {
            private const val ENABLE = "1"
        }
    }

    /**
     * Log tag used by UpdateInfo.isUpdate when a version string fails to parse.
     */
    companion object {
        private const val TAG = "VersionResponse"
    }
}
