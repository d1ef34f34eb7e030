/*
 * Stores two boolean flags for successful charge captures, each kept in SharedPreferences through
 * the boolean() delegate on AtmCharge. The component gets AtmCharge from Koin and offers plain
 * load and save methods, each save logged before it is written.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences

import jp.bravovel.aupay.util.extension.boolean

import org.koin.core.component.inject

import timber.log.Timber

internal class AtmChargeComponent : BaseComponent() {

    class AtmCharge(sharedPreferences: SharedPreferences) {
        var successLawsonChargeCapture: Boolean by sharedPreferences.boolean()
        var successSevenChargeCapture: Boolean by sharedPreferences.boolean()
    }

    /**
     * The instance is resolved lazily, on the first load or save.
     */
    private val atmCharge: AtmCharge by inject()

    fun loadSuccessLawsonChargeCapture(): Boolean = atmCharge.successLawsonChargeCapture

    fun loadSuccessSevenChargeCapture(): Boolean = atmCharge.successSevenChargeCapture

    /**
     * Each save writes through the delegate at once; the two flags are independent, and setting
     * one leaves the other unchanged.
     */
    fun saveSuccessLawsonChargeCapture(successLawsonChargeCapture: Boolean) {
        Timber.d("saveSuccessLawsonChargeCapture: $successLawsonChargeCapture")
        atmCharge.successLawsonChargeCapture = successLawsonChargeCapture
    }

    fun saveSuccessSevenChargeCapture(successSevenChargeCapture: Boolean) {
        Timber.d("saveSuccessSevenChargeCapture: $successSevenChargeCapture")
        atmCharge.successSevenChargeCapture = successSevenChargeCapture
    }
}
