package com.lanretix.smartpass.api.repair

/**
 * Paths relative to the repair support base URL (BuildConfig.REPAIR_SUPPORT_BASE_URL).
 */
object RepairSupportApiUrls {
    const val CREATE_SERVICE_ELIGIBLE_USER_INFO = "v1/service-eligible-user/create"
    const val GET_SERVICE_ELIGIBLE_USER_INFO = "v1/service-eligible-user/get"
}
