package jp.bravovel.aupay.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

/**
 * {@code SingleInstanceFactory} を生成してModuleに登録し、そのまま返すヘルパー
 */
abstract class SingleFactoryHelper {
    companion object {
        @OptIn(KoinInternalApi::class)
        @JvmStatic
        fun <T> registerSingle(
            beanDefinition: BeanDefinition<T>,
            module: Module
        ): SingleInstanceFactory<T> {
            val instanceFactory = SingleInstanceFactory(beanDefinition)
            // The factory passed to module.indexPrimaryType is returned unchanged, so callers hold the same
            // instance the module received.
            module.indexPrimaryType(instanceFactory)
            return instanceFactory
        }
    }
}
