package com.lanretix.smartpass.api.repair

/**
 * Absolute URLs, so Retrofit ignores any base URL for these calls.
 */
object RepairSupportApiUrls {
    const val CREATE_SERVICE_ELIGIBLE_USER_INFO = "https://repair-api.example/v1/service-eligible-user/create"
    const val GET_SERVICE_ELIGIBLE_USER_INFO = "https://repair-api.example/v1/service-eligible-user/get"
}
