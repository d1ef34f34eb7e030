/*
 * Three membership tiers, each carrying its lowercase string form in value.
 */
package com.lanretix.smartpass.core.model

public enum class PremiumType(
    public val value: String,
) {

    Premium(value = "premium"),

    Smartpass(value = "smartpass"),

    NonMember(value = "non_member"),

    ;

    public companion object
}
