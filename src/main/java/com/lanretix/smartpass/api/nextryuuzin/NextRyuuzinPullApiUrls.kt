/*
 * Singleton object that declares no URLs or other members.
 */
package com.lanretix.smartpass.api.nextryuuzin

object NextRyuuzinPullApiUrls {

}
