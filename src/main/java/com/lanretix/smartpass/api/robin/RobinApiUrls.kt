/*
 * Declares an internal singleton with no members, visible only within its module.
 */
package com.lanretix.smartpass.api.robin

internal object RobinApiUrls
