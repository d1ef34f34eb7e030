/*
 * Singleton holding a mutable flag for the home gacha A/B test, initially false.
 */
package com.lanretix.smartpass.abtesting

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeGachaAbTestManager @Inject constructor(
) : AbTestManagerForRemoteConfig() {
    var enabled: Boolean = false

    companion object
}
