package com.lanretix.smartpass.abtesting

import androidx.compose.runtime.internal.StabilityInferred
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@StabilityInferred(parameters = 0)
class HomeGachaAbTestManager @Inject constructor(
) : AbTestManagerForRemoteConfig() {
    /**
     * Off until assigned. The singleton scope means one value is shared everywhere it is injected.
     */
    var enabled: Boolean = false

    companion object
}
