/*
 * Member statuses with integer values that are not contiguous; for example, Downgrade is 21.
 */
package com.lanretix.smartpass.core.model

enum class PersonaMemberStatus(val value: Int) {
    Smartpass(1),
    Premium(2),
    Downgrade(21),
    NonMember(9);

    companion object
}
