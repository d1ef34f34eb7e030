/*
 * Wraps a MainActivityClickHandler as a LiveData Observer and passes each changed value to it.
 * Equality and hash come from the wrapped handler, so two wrappers of one handler count as the
 * same observer.
 */
package com.lanretix.pass.launcher.activity

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveDataを監視するObserver
 */
internal class MainActivityObserver(private val function: MainActivityClickHandler)
    : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate, not only this
     * class.
     */
    override fun equals(other: Any?): Boolean =
            (other is Observer<*> && other is FunctionAdapter)
                    && function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
