/*
 * Bundles a request code, a result code and an optional returned intent into one value.
 */
package jp.bravovel.aupay.ui

import android.content.Intent

data class ActivityResult(
    val requestCode: Int,
    val resultCode: Int,
    val intent: Intent?,
)
