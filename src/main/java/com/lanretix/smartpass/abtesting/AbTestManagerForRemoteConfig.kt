package com.lanretix.smartpass.abtesting

/**
 * Declares nothing of its own and inherits all state handling from AbTestManager.
 */
abstract class AbTestManagerForRemoteConfig : AbTestManager() {
}
