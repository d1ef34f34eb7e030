/*
 * Names the three environments, each carrying an uppercase string identical to its name.
 */
package com.zalleto.smartpass.player.core.model

enum class Environment(val value: String) {
    QA("QA"),
    STAGE("STAGE"),
    PROD("PROD")
}
