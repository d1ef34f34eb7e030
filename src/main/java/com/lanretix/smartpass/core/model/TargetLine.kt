/*
 * Enumerates four target categories, each paired with a fixed string in value; the strings' casing
 * varies.
 */
package com.lanretix.smartpass.core.model

enum class TargetLine(val value: String) {
    Au("au"),
    Uq("UQ"),
    Other("other"),
    NotLoggedIn("not_logged_in");
}
