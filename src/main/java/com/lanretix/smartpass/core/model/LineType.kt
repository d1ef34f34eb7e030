/*
 * Maps each line type to its string value; Unknown uses "notline" and Uq uses upper-case "UQ".
 */
package com.lanretix.smartpass.core.model

enum class LineType(val value: String) {
    Unknown("notline"),
    Au("au"),
    Uq("UQ"),
    Open("open");

    companion object
}
