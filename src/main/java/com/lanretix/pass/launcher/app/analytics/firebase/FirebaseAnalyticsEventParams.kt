/*
 * Collects the parameters of one analytics event in an insertion-ordered map and converts them to
 * a Bundle. Every property delegates to Param, which reads and writes the map entry under a fixed
 * key, so a property and param() with the same key share one entry. The infix setters return the
 * same instance, so several calls chain in one expression. toBundle reads the map once the block
 * has finished filling it.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

import android.os.Bundle
import kotlin.reflect.KProperty

/**
 * The parameters of one custom event. FirebaseAnalyticsEventComponent fills them in a send block
 * (as properties or through the chainable setters) and FirebaseAnalyticsRepository logs them as a
 * Bundle. Each parameter is sent under the snake_case form of its name, e.g. screenName as
 * "screen_name"; a parameter left null is not sent.
 */
class FirebaseAnalyticsEventParams {

    /**
     * Keeps keys in the order they were first set. Setting a key again replaces its value but
     * keeps its place, and setting null keeps the key with a null value, which toBundle skips.
     */
    private val values = LinkedHashMap<String, Any?>()

    /**
     * Holds only the key; the value lives in the owner's map. The generic cast in getValue is not
     * checked at run time, so a wrongly typed entry fails only where the caller uses it.
     */
    private class Param<T>(val key: String) {
        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: FirebaseAnalyticsEventParams, property: KProperty<*>): T? =
            thisRef.values[key] as T?

        operator fun setValue(thisRef: FirebaseAnalyticsEventParams, property: KProperty<*>, value: T?) {
            // A null is stored as an entry, not removed, so the key keeps its first position if it
            // is set again later.
            thisRef.values[key] = value
        }
    }

    /** Sets a parameter that has no property here, under its Firebase key (e.g. "item_name"). */
    fun param(key: String, value: String?) {
        // Writes the raw key, replacing any value a property stored under the same key.
        values[key] = value
    }

    var screenName: String? by Param("screen_name")
    var screenName1: String? by Param("screen_name1")
    var screenName2: String? by Param("screen_name2")
    var screenName3: String? by Param("screen_name3")
    var screenName4: String? by Param("screen_name4")
    var screenName5: String? by Param("screen_name5")
    var transitionDestination: String? by Param("transition_destination")
    var eventCategory: String? by Param("event_category")
    var eventAction: String? by Param("event_action")
    var eventLabel: String? by Param("event_label")
    var eventLabelSub: String? by Param("event_label_sub")
    var centerTitle: String? by Param("center_title")
    var centerTitleId: String? by Param("center_title_id")
    var method: String? by Param("method")
    var targetedGroup: String? by Param("targeted_group")
    /**
     * A Boolean falls into the else branch of toBundle and is sent as the text "true" or "false".
     */
    var isRejected: Boolean? by Param("is_rejected")
    var isAutoPlay: Boolean? by Param("is_auto_play")
    var forceReload: Boolean? by Param("force_reload")
    var umaUserId: String? by Param("uma_user_id")
    /**
     * Sent as a long: a userType of 3 becomes 3L in the Bundle.
     */
    var userType: Int? by Param("user_type")
    var text: String? by Param("text")
    var medId: String? by Param("medid")
    var srcId: String? by Param("srcid")
    var serial: String? by Param("serial")
    var branch: String? by Param("branch")
    var adjT: String? by Param("adj_t")
    var adjCampaign: String? by Param("adj_campaign")
    var adjAdgroup: String? by Param("adj_adgroup")
    var adjCreative: String? by Param("adj_creative")
    var buttonName: String? by Param("button_name")
    var buttonLabel: String? by Param("button_label")
    var popupName: String? by Param("popup_name")
    var dialogName: String? by Param("dialog_name")
    var pattern: String? by Param("pattern")
    var contentId: String? by Param("content_id")
    var contentLabel: String? by Param("content_label")
    var contentOrder: String? by Param("content_order")
    var intOrExt: String? by Param("int_or_ext")
    var brandId: String? by Param("brand_id")
    var couponCategory: String? by Param("coupon_category")
    var couponType: String? by Param("coupon_type")
    var playlistId: String? by Param("playlist_id")
    var playlistName: String? by Param("playlist_name")
    var autoplay: String? by Param("autoplay")
    var frameName: String? by Param("frame_name")
    var frameOrder: String? by Param("frame_order")
    var shelfId: String? by Param("shelf_id")
    var shelfName: String? by Param("shelf_name")
    var shelfOrder: String? by Param("shelf_order")
    var textLinkName: String? by Param("text_link_name")
    var textLinkLabel: String? by Param("text_link_label")
    var seriesTitle: String? by Param("series_title")
    var episodeTitle: String? by Param("episode_title")
    var actionName: String? by Param("action_name")
    var listItemName: String? by Param("list_item_name")
    var accordionName: String? by Param("accordion_name")
    var toggleName: String? by Param("toggle_name")
    var permissionType: String? by Param("permission_type")
    var searchType: String? by Param("search_type")
    var searchWord: String? by Param("search_word")
    var badgeFlag: String? by Param("badge_flag")
    /**
     * Sent as the DailyType's label, not through toString.
     */
    var dailyType: FirebaseAnalyticsEventComponent.DailyType? by Param("daily_type")
    var errorName: String? by Param("error_name")
    var errorCode: String? by Param("error_code")
    var subErrorCode: String? by Param("sub_error_code")
    var errorMessage: String? by Param("error_message")
    var httpStatusCode: String? by Param("http_status_code")
    var remainingCapacityBytes: String? by Param("remaining_capacity_bytes")

    // Chainable setters: `params setScreenName "ホーム"` or `setEventCategory("起動")` in a send block.
    @JvmName("putScreenName") infix fun setScreenName(value: String?) = apply { screenName = value }
    @JvmName("putTransitionDestination") infix fun setTransitionDestination(value: String?) = apply { transitionDestination = value }
    @JvmName("putEventCategory") infix fun setEventCategory(value: String?) = apply { eventCategory = value }
    @JvmName("putEventAction") infix fun setEventAction(value: String?) = apply { eventAction = value }
    @JvmName("putEventLabel") infix fun setEventLabel(value: String?) = apply { eventLabel = value }
    @JvmName("putEventLabelSub") infix fun setEventLabelSub(value: String?) = apply { eventLabelSub = value }
    @JvmName("putCenterTitle") infix fun setCenterTitle(value: String?) = apply { centerTitle = value }
    @JvmName("putCenterTitleId") infix fun setCenterTitleId(value: String?) = apply { centerTitleId = value }
    @JvmName("putMethod") infix fun setMethod(value: String?) = apply { method = value }
    @JvmName("putTargetedGroup") infix fun setTargetedGroup(value: String?) = apply { targetedGroup = value }
    @JvmName("putIsRejected") infix fun setIsRejected(value: Boolean?) = apply { isRejected = value }
    @JvmName("putIsAutoPlay") infix fun setIsAutoPlay(value: Boolean?) = apply { isAutoPlay = value }
    @JvmName("putForceReload") infix fun setForceReload(value: Boolean?) = apply { forceReload = value }
    @JvmName("putUmaUserId") infix fun setUmaUserId(value: String?) = apply { umaUserId = value }
    @JvmName("putUserType") infix fun setUserType(value: Int?) = apply { userType = value }
    @JvmName("putText") infix fun setText(value: String?) = apply { text = value }
    @JvmName("putMedId") infix fun setMedId(value: String?) = apply { medId = value }
    @JvmName("putSrcId") infix fun setSrcId(value: String?) = apply { srcId = value }
    @JvmName("putSerial") infix fun setSerial(value: String?) = apply { serial = value }
    @JvmName("putBranch") infix fun setBranch(value: String?) = apply { branch = value }
    @JvmName("putAdjT") infix fun setAdjT(value: String?) = apply { adjT = value }
    @JvmName("putAdjCampaign") infix fun setAdjCampaign(value: String?) = apply { adjCampaign = value }
    @JvmName("putAdjAdgroup") infix fun setAdjAdgroup(value: String?) = apply { adjAdgroup = value }
    @JvmName("putAdjCreative") infix fun setAdjCreative(value: String?) = apply { adjCreative = value }
    @JvmName("putButtonName") infix fun setButtonName(value: String?) = apply { buttonName = value }
    @JvmName("putButtonLabel") infix fun setButtonLabel(value: String?) = apply { buttonLabel = value }
    @JvmName("putDialogName") infix fun setDialogName(value: String?) = apply { dialogName = value }
    @JvmName("putContentId") infix fun setContentId(value: String?) = apply { contentId = value }
    @JvmName("putContentLabel") infix fun setContentLabel(value: String?) = apply { contentLabel = value }
    @JvmName("putContentOrder") infix fun setContentOrder(value: String?) = apply { contentOrder = value }
    @JvmName("putIntOrExt") infix fun setIntOrExt(value: String?) = apply { intOrExt = value }
    @JvmName("putBrandId") infix fun setBrandId(value: String?) = apply { brandId = value }
    @JvmName("putCouponCategory") infix fun setCouponCategory(value: String?) = apply { couponCategory = value }
    @JvmName("putCouponType") infix fun setCouponType(value: String?) = apply { couponType = value }
    @JvmName("putFrameName") infix fun setFrameName(value: String?) = apply { frameName = value }
    @JvmName("putListItemName") infix fun setListItemName(value: String?) = apply { listItemName = value }

    /**
     * The set parameters as a Bundle, in the order they were first set. Numbers go in as longs,
     * a DailyType as its label, anything else as its text.
     */
    fun toBundle(): Bundle = Bundle().also { bundle ->
        values.forEach { (key, value) ->
            when (value) {
                // A null entry is skipped. An Int is widened to a long, so 7 is sent as 7L, and
                // any other type is sent through toString.
                null -> Unit
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is FirebaseAnalyticsEventComponent.DailyType -> bundle.putString(key, value.label)
                else -> bundle.putString(key, value.toString())
            }
        }
    }
}
