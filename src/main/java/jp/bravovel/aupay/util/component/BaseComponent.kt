/*
 * Makes every subclass resolve Koin dependencies from IsolatedKoinContext.koin; final stops
 * subclasses overriding that.
 */
package jp.bravovel.aupay.util.component

import jp.bravovel.aupay.util.core.IsolatedKoinContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * DIコンポーネント共通処理
 */
open class BaseComponent : KoinComponent {
    final override fun getKoin(): Koin = IsolatedKoinContext.koin
}
