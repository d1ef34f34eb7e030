/*
 * Delegated property storing an optional campaign id as a Long in a dialog fragment's arguments;
 * reads yield null without arguments or entry.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.os.Bundle
import com.lanretix.smartpass.core.model.PontaPassBoost
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class CampaignIdArgumentsProperty :
    ReadWriteProperty<PontaDirectEntryDialogFragment, PontaPassBoost.CampaignId?> {
    override fun getValue(
        thisRef: PontaDirectEntryDialogFragment,
        property: KProperty<*>,
    ): PontaPassBoost.CampaignId? {
        val bundle = thisRef.arguments ?: return null
        // getLong would return 0 for a missing key, yielding CampaignId(0) instead of null.
        if (!bundle.containsKey(PROPERTY_NAME)) return null
        return bundle.getLong(PROPERTY_NAME).let { PontaPassBoost.CampaignId(it) }
    }

    override fun setValue(
        thisRef: PontaDirectEntryDialogFragment,
        property: KProperty<*>,
        value: PontaPassBoost.CampaignId?,
    ) {
        val bundle = thisRef.arguments ?: Bundle()
        if (value == null) {
            bundle.remove(PROPERTY_NAME)
        } else {
            bundle.putLong(PROPERTY_NAME, value.value)
        }
        // Attaches the new Bundle only if none existed, so a null write still leaves an empty one;
        // existing Bundles were edited in place.
        if (thisRef.arguments == null) {
            thisRef.arguments = bundle
        }
    }

    private companion object {
        const val PROPERTY_NAME = "CampaignIdProperty"
    }
}
