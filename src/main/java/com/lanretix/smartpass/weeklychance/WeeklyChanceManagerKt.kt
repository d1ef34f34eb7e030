/*
 * Full-string regex match of the receiver against pattern; an empty receiver never matches.
 */
package com.lanretix.smartpass.weeklychance

// 不正な正規表現の場合は一致しないものとして扱う
internal fun String.isRegexMatch(pattern: String): Boolean {
    return this.isNotEmpty() && runCatching { pattern.toRegex().matches(this) }.getOrDefault(false)
}
