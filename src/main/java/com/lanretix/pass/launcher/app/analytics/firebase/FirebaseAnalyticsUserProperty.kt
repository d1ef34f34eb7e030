/*
 * Collects a set of user properties as optional strings and turns them into a map from fixed
 * snake_case keys to values. Callers fill only the fields they want to send, then call toMap.
 * toMap walks every field in a fixed order and passes each one through the private putIfExists
 * helper. That helper leaves out fields that are still null, copies real values, and turns the
 * sentinel string "__remove" into a key mapped to null. So an absent key and a key with a null
 * value stay distinct for whoever reads the map.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

/**
 * Every property is a var that defaults to null, so one instance can be built empty and filled
 * field by field. Because it is a data class, equals, hashCode and copy cover all of these fields.
 */
data class FirebaseAnalyticsUserProperty(
    var userPseudoIdCustom: String? = null,
    var carrer: String? = null,
    var notificationSetting: String? = null,
    var fiveGDevice: String? = null,
    var fiveGPlanCheck: String? = null,
    var areaSetting: String? = null,
    var appearanceMode: String? = null,
    var gpsPermissionDevice: String? = null,
    var gpsPermissionApp: String? = null,
    var joinYearMonth: String? = null,
    var lastLoginDate: String? = null,
    var modelName: String? = null,
    var trainLineSetting: String? = null,
    var trainNoticeSetting: String? = null,
    var layoutCp: String? = null,
    var membershipStatus: String? = null,
    var pPassJoinDate: String? = null,
    var isFreeTrial: String? = null,
    var loginStatus: String? = null,
    var network: String? = null,
    var pontaStatus: String? = null,
    var ppboostCampaignIds: String? = null,
    var favoriteCouponCount: String? = null,
    var detaoazukariUsedSize: String? = null,
    var virusblockUsedFlag: String? = null,
    var smsCallblockUsedFlag: String? = null,
    var musicPlayCount: String? = null,
    var videoPlayCount: String? = null,
    var selectCourseCouponId: String? = null,
    var prefCode: String? = null,
    var ppBoostTargetStatus: String? = null,
    var weeklyChanceGamplaIds: String? = null,
    var statePpassSignupRoute: String? = null,
    var ppassSignupRoute: String? = null,
    var lawsonStoreCode: String? = null,
    var freeTrialStartDate: String? = null,
    var freeTrialEndDate: String? = null,
    var ppassCancelDate: String? = null,
    var ppassTargetGroupNum: String? = null,
    var lastAccessedDTime: String? = null,
    var otherGamplaIds: String? = null,
    var aiAgentUsedFlag: String? = null,
    var interestQ1: String? = null,
    var interestRecommendation: String? = null,
    var customerType: String? = null,
    var linkBbc: String? = null,
    var linkPovo2: String? = null,
    var priceCode: String? = null,
    var priceCode2: String? = null,
    var linkPovo1: String? = null,
    var linkAu: String? = null,
    var linkUq: String? = null,
    var linkOpen: String? = null,
    var priceCodeGroupId: String? = null,
    var paymentCountLawson: String? = null,
    var paymentCountPartner: String? = null,
    var lineTypeForPointstep: String? = null,
    var homeSortType: String? = null,
    var homeSortOrder: String? = null,
) {
    // "__remove" stores an explicit null so the property gets cleared; other nulls are skipped
    private fun MutableMap<String, String?>.putIfExists(
        key: String,
        value: String?,
    ) {
        // The match is plain string equality, so only the exact text "__remove" clears a key;
        // "__REMOVE" or " __remove" is stored as an ordinary value. For example, "1" stores key to
        // "1", while null leaves the map as it was. A second call with the same key overwrites the
        // first entry.
        when (value) {
            "__remove" -> this[key] = null
            else -> value?.let { this[key] = it }
        }
    }

    // Builds a new map on each call, so fields changed after the call do not show up in a map
    // already returned. With every field null, the result is an empty map.
    fun toMap(): Map<String, String?> {
        // mutableMapOf returns a LinkedHashMap, so iterating the result gives the keys in the
        // order of the calls below.
        val propertyMap = mutableMapOf<String, String?>()
        // Keys are written out by hand and need not follow the property names. For example,
        // pontaStatus is stored under ponta_point and ppBoostTargetStatus under
        // ppboost_target_statuses. Renaming a property therefore leaves its key unchanged, and a
        // new property needs its own line here or it never appears in the map.
        propertyMap.putIfExists("user_pseudo_id_custom", userPseudoIdCustom)
        propertyMap.putIfExists("carrer", carrer)
        propertyMap.putIfExists("notification_setting", notificationSetting)
        propertyMap.putIfExists("fiveG_device", fiveGDevice)
        propertyMap.putIfExists("fiveG_plan_check", fiveGPlanCheck)
        propertyMap.putIfExists("area_setting", areaSetting)
        propertyMap.putIfExists("appearance_mode", appearanceMode)
        propertyMap.putIfExists("gps_permission_device", gpsPermissionDevice)
        propertyMap.putIfExists("gps_permission_app", gpsPermissionApp)
        propertyMap.putIfExists("join_year_month", joinYearMonth)
        propertyMap.putIfExists("last_login_date", lastLoginDate)
        propertyMap.putIfExists("model_name", modelName)
        propertyMap.putIfExists("train_line_setting", trainLineSetting)
        propertyMap.putIfExists("train_notice_setting", trainNoticeSetting)
        propertyMap.putIfExists("layout_cp", layoutCp)
        propertyMap.putIfExists("membership_status", membershipStatus)
        propertyMap.putIfExists("ppass_join_date", pPassJoinDate)
        propertyMap.putIfExists("is_free_trial", isFreeTrial)
        propertyMap.putIfExists("login_status", loginStatus)
        propertyMap.putIfExists("network", network)
        propertyMap.putIfExists("ponta_point", pontaStatus)
        propertyMap.putIfExists("ppboost_campaign_ids", ppboostCampaignIds)
        propertyMap.putIfExists("favorite_coupon_count", favoriteCouponCount)
        propertyMap.putIfExists("detaoazukari_used_size", detaoazukariUsedSize)
        propertyMap.putIfExists("virusblock_used_flag", virusblockUsedFlag)
        propertyMap.putIfExists("sms_callblock_used_flag", smsCallblockUsedFlag)
        propertyMap.putIfExists("music_play_count", musicPlayCount)
        propertyMap.putIfExists("video_play_count", videoPlayCount)
        propertyMap.putIfExists("select_course_coupon_id", selectCourseCouponId)
        propertyMap.putIfExists("pref_code", prefCode)
        propertyMap.putIfExists("ppboost_target_statuses", ppBoostTargetStatus)
        propertyMap.putIfExists("weeklychance_gampla_ids", weeklyChanceGamplaIds)
        propertyMap.putIfExists("state_ppass_signup_route", statePpassSignupRoute)
        propertyMap.putIfExists("ppass_signup_route", ppassSignupRoute)
        propertyMap.putIfExists("lawson_store_code", lawsonStoreCode)
        propertyMap.putIfExists("free_trial_start_date", freeTrialStartDate)
        propertyMap.putIfExists("free_trial_end_date", freeTrialEndDate)
        propertyMap.putIfExists("ppass_cancel_date", ppassCancelDate)
        propertyMap.putIfExists("ppass_targetgroup_num", ppassTargetGroupNum)
        propertyMap.putIfExists("last_accessed_dtime", lastAccessedDTime)
        propertyMap.putIfExists("other_gampla_ids", otherGamplaIds)
        propertyMap.putIfExists("ai_agent_used_flag", aiAgentUsedFlag)
        propertyMap.putIfExists("interest_q1", interestQ1)
        propertyMap.putIfExists("interest_recommendation", interestRecommendation)
        propertyMap.putIfExists("customer_type", customerType)
        propertyMap.putIfExists("link_bbc", linkBbc)
        propertyMap.putIfExists("link_povo2", linkPovo2)
        propertyMap.putIfExists("price_code", priceCode)
        propertyMap.putIfExists("price_code2", priceCode2)
        propertyMap.putIfExists("link_povo1", linkPovo1)
        propertyMap.putIfExists("link_au", linkAu)
        propertyMap.putIfExists("link_uq", linkUq)
        propertyMap.putIfExists("link_open", linkOpen)
        // The key is used exactly as written, here with no underscore between group and id, unlike
        // the property name priceCodeGroupId.
        propertyMap.putIfExists("price_code_groupid", priceCodeGroupId)
        propertyMap.putIfExists("payment_count_lawson", paymentCountLawson)
        propertyMap.putIfExists("payment_count_partner", paymentCountPartner)
        propertyMap.putIfExists("line_type_for_pointstep", lineTypeForPointstep)
        propertyMap.putIfExists("home_sort_type", homeSortType)
        propertyMap.putIfExists("home_sort_order", homeSortOrder)

        // The declared type is read-only Map, but the object returned is the mutable map built
        // above, holding only the keys that passed putIfExists.
        return propertyMap
    }
}
