/*
 * Holds optional user property values in mutable fields and copies the set ones into three maps
 * grouped by value type. Each of the ten fields goes into exactly one map, under a fixed key whose
 * spelling and casing vary from key to key. Each call builds a new map, so later field changes do
 * not alter maps already returned.
 */
package com.lanretix.pass.launcher.x.app.analytics.repro

import java.util.Date

/**
 * Repro に送信するユーザープロパティを保持するデータクラス。
 *
 * 各プロパティは `nullable` で保持し、null のものは
 * [toDateMap] / [toIntMap] / [toStringMap] の結果から除外される。
 */
data class ReproInAppUserProperty(

    var settingPush: Int? = null,

    var naviTimePushSetting: String? = null,

    var naviTimeTrainId: String? = null,

    var dateLaunch: Date? = null,

    var lastAccessedDTime: Date? = null,

    var stateWeatherLocation: Int? = null,

    var dateMembershipJoin: Date? = null,

    var virusblockUsedFlag: String? = null,

    var smsCallblockUsedFlag: String? = null,

    var selectCourseCouponId: Int? = null,
) {

    /** 値が null でない場合のみ追加する */
    private fun <T> putIfExists(map: MutableMap<String, T>, key: String, value: T?) {
        // This is generic over the value type, so one helper serves all three maps.
        if (value != null) map.put(key, value)
    }

    /** Date型のプロパティ */
    fun toDateMap(): Map<String, Date> =
        mutableMapOf<String, Date>().apply {
            // With only dateLaunch set, this map holds the single key Date_Launch and the other
            // keys are absent rather than null.
            putIfExists(this, "Date_Launch", dateLaunch)
            putIfExists(this, "last_accessed_dtime", lastAccessedDTime)
            putIfExists(this, "DateMembershipJoin", dateMembershipJoin)
        }

    /** Int型のプロパティ */
    fun toIntMap(): Map<String, Int> =
        mutableMapOf<String, Int>().apply {
            // A settingPush of 0 still appears, since only null is skipped.
            putIfExists(this, "Setting_Push", settingPush)
            putIfExists(this, "State_Weatherlocation", stateWeatherLocation)
            putIfExists(this, "select_course_coupon_id", selectCourseCouponId)
        }

    /** String型のプロパティ */
    fun toStringMap(): Map<String, String> =
        mutableMapOf<String, String>().apply {
            // An empty string is kept, since only null is filtered.
            putIfExists(
                this,
                "navitime_push_setting",
                naviTimePushSetting
            )
            putIfExists(this, "navitime_train_id", naviTimeTrainId)
            putIfExists(
                this,
                "virusblock_used_flag",
                virusblockUsedFlag
            )
            putIfExists(
                this,
                "sms_callblock_used_flag",
                smsCallblockUsedFlag
            )
        }
}
