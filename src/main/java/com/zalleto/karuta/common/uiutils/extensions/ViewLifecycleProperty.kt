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
class ViewLifecycleProperty<T : Any> : ReadWriteProperty<Fragment, T>, LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            value = null
        }
    }

    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return checkNotNull(value) {
            "Called before onCreateView or after onDestroyView."
        }
    }

    /**
     * The value is cleared again when the fragment's view is destroyed.
     */
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
    }
}

/**
 * A value held for the lifetime of the fragment's view, such as its view binding.
 */
fun <T : Any> viewLifecycle(): ViewLifecycleProperty<T> = ViewLifecycleProperty()
