/*
 * Bundles a user's eligibility status, coded 0 for Incomplete and 1 for Complete, with two dates
 * stored as strings.
 */
package com.lanretix.smartpass.core.model

data class GetServiceEligibleUserInfo(
    val serviceEligibleStatus: ServiceEligibleStatus,
    val serviceEligibleDate: String,
    val pontaPassSubscribeDate: String,
) {
    enum class ServiceEligibleStatus(val value: Int) {
        Incomplete(0),
        Complete(1),
        ;

        companion object
    }
}
