/*
 * Wraps a Koin bean definition in a SingleInstanceFactory, which creates its instance once,
 * indexes it in the module under the definition's primary type, and returns that same factory.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
object KoinModuleHelper {
    @JvmStatic
    fun <T> registerSingle(beanDefinition: BeanDefinition<T>, module: Module): SingleInstanceFactory<T> {
        val factory = SingleInstanceFactory(beanDefinition)
        module.indexPrimaryType(factory)
        return factory
    }
}
