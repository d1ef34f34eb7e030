/*
 * Pairs an integer-coded outcome, 1 or 2, with a service eligibility date kept as a string.
 */
package com.lanretix.smartpass.core.model

data class CreateServiceEligibleUserInfo(
    val resultCode: ResultCode,
    val serviceEligibleDate: String
) {
    enum class ResultCode(val value: Int) {
        Executed(1),
        AlreadyExecuted(2);

        companion object
    }
}
