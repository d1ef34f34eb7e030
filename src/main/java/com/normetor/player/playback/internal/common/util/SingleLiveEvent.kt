/*
 * Delivers each value set on this LiveData at most once to each registered observer. Every
 * observer is wrapped in an ObserverWrapper kept in a set. setValue marks every wrapper pending
 * before dispatch, and a wrapper forwards a value only while pending, then clears the flag. So a
 * value re-sent on lifecycle restart, or the current value sent to a newly added observer, is
 * dropped.
 */
package com.normetor.player.playback.internal.common.util

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class SingleLiveEvent<T> : MediatorLiveData<T>() {

    private val observers = ArraySet<ObserverWrapper<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Registering the same observer twice is ignored, so each observer gets exactly one
        // wrapper.
        if (observers.none { it.observer == observer }) {
            val wrapper = ObserverWrapper(observer)
            observers.add(wrapper)
            super.observe(owner, wrapper)
        }
    }

    override fun observeForever(observer: Observer<in T>) {
        if (observers.none { it.observer == observer }) {
            val wrapper = ObserverWrapper(observer)
            observers.add(wrapper)
            super.observeForever(wrapper)
        }
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Accepts either the caller's observer or its wrapper, since LiveData removes observers by
        // the wrapper it was given.
        val unwrappedObserver = unwrapObserver(observer)
        val matchingWrapper = observers.find { it.observer == unwrappedObserver }

        matchingWrapper?.let {
            observers.remove(it)
            super.removeObserver(matchingWrapper)
        }
    }

    private fun unwrapObserver(observer: Observer<in T>): Observer<in T> {
        return if (observer is ObserverWrapper<*>) {
            @Suppress("UNCHECKED_CAST")
            (observer as ObserverWrapper<T>).observer
        } else {
            observer
        }
    }

    public override fun setValue(t: T?) {
        // Flagging before super.setValue lets the dispatch inside that call deliver the value.
        observers.forEach { it.newEvent() }
        super.setValue(t)
    }

    private class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {

        private var mPending = false

        override fun onChanged(value: T) {
            if (mPending) {
                mPending = false
                observer.onChanged(value)
            }
        }

        fun newEvent() {
            mPending = true
        }
    }
}
