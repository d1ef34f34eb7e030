/*
 * Delegates a nullable screen-name property to a PontaDirectEntryDialogFragment's arguments Bundle
 * under one fixed key. A read returns null when there are no arguments or the key is absent, and a
 * write adds or removes that key.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.os.Bundle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringArgumentsProperty :
    ReadWriteProperty<PontaDirectEntryDialogFragment, String?> {

    override fun getValue(
        thisRef: PontaDirectEntryDialogFragment,
        property: KProperty<*>
    ): String? {
        return thisRef.arguments?.getString(KEY_SCREEN_NAME)
    }

    override fun setValue(
        thisRef: PontaDirectEntryDialogFragment,
        property: KProperty<*>,
        value: String?
    ) {
        // Changes an existing Bundle in place and keeps its other keys.
        val bundle = thisRef.arguments ?: Bundle()
        if (value == null) {
            bundle.remove(KEY_SCREEN_NAME)
        } else {
            bundle.putString(KEY_SCREEN_NAME, value)
        }

        // Attaches the new Bundle only when none existed, so setting null on a bare fragment still
        // leaves empty arguments.
        if (thisRef.arguments == null) {
            thisRef.arguments = bundle
        }
    }

    companion object {
        const val KEY_SCREEN_NAME = "ScreenName"
    }
}
