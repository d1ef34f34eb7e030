/*
 * Wraps an EventHandler as a LiveData Observer that passes each value on to it.
 */
package com.lanretix.pass.launcher.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class EventHandlerObserverAdapter(
   private val function: EventHandler
) : Observer<Any?>, FunctionAdapter {
   override fun onChanged(it: Any?) {
      function(it)
   }

   /**
    * Equality and hashCode follow the wrapped function, so two adapters around one handler match
    * as the same observer.
    */
   override fun equals(other: Any?): Boolean {
      if (other is Observer<*> && other is FunctionAdapter) {
         return function == other.getFunctionDelegate()
      }
      return false
   }

   override fun getFunctionDelegate(): Function<*> {
      return function
   }

   override fun hashCode(): Int {
      return function.hashCode()
   }
}
