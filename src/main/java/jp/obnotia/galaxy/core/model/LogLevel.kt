/*
 * Orders log severities from NONE through VERBOSE up to ERROR.
 */
package jp.obnotia.galaxy.core.model

enum class LogLevel {
    NONE,
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
