package com.lanretix.smartpass.feature

/**
 * フィーチャーフラグの状態からフィーチャーの有効無効を判断する．
 */
interface FeatureManager {

    /**
     * フィーチャーフラグが有効な場合はtrue，無効な場合はfalseを返す．
     */
    fun isEnabled(flag: FeatureFlag): Boolean
}
