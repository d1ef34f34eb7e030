package com.zalleto.karuta.common.uiutils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads throw IllegalStateException until a value is set, and again once ON_DESTROY clears it.
 */
class ViewLifecycleProperty : ReadWriteProperty<Fragment, Any?>, LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            value = null
        }
    }

    private var value: Any? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Any {
        return checkNotNull(value) {
            "Called before onCreateView or after onDestroyView."
        }
    }

    /**
     * Setting null makes later reads throw, the same as after ON_DESTROY.
     */
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Any?) {
        this.value = value
    }
}
