package jp.bravovel.aupay.di

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

/**
 * {@code SingleInstanceFactory} を生成してModuleに登録し、そのまま返すヘルパー
 */
abstract class SingleFactoryHelper {
    companion object {
        @JvmStatic
        fun <T> registerSingle(
            beanDefinition: BeanDefinition<T>,
            module: Module
        ): SingleInstanceFactory<T> {
            val instanceFactory = SingleInstanceFactory(beanDefinition)
            // The factory passed to module.a is returned unchanged, so callers hold the same
            // instance the module received.
            module.a(instanceFactory)
            return instanceFactory
        }
    }
}
