/*
 * Reports a feature as enabled only when its enabledInProduction value is true.
 */
package com.lanretix.smartpass.feature.impl

import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager

/**
 * 正規版（プロダクト版）の実装.
 */
class ProductionFeatureManager : FeatureManager {

    /**
     * For example, DummyForTest2 yields true and VideoPlaybackCast yields false.
     */
    override fun isEnabled(flag: FeatureFlag) = flag.enabledInProduction
}
