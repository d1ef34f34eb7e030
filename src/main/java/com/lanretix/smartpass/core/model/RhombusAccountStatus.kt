/*
 * Carries one flag that records whether an account counts as a member.
 */
package com.lanretix.smartpass.core.model

data class RhombusAccountStatus(
    val isMember: Boolean
)
