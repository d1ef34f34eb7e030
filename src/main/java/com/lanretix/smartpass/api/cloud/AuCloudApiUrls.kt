/*
 * Declares a singleton object in this package with no members.
 */
package com.lanretix.smartpass.api.cloud

object AuCloudApiUrls
