/*
 * An empty object that declares no members and holds no URLs.
 */
package com.lanretix.smartpass.api.subaru

object SubaruApiUrls
