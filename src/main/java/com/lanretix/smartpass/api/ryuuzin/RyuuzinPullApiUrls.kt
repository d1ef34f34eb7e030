/*
 * Declares an empty singleton object with no members.
 */
package com.lanretix.smartpass.api.ryuuzin

object RyuuzinPullApiUrls
