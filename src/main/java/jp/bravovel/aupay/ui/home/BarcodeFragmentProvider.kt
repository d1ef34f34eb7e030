/*
 * Supplies the same held Fragment on every call of this function.
 */
package jp.bravovel.aupay.ui.home

import androidx.fragment.app.Fragment

internal class BarcodeFragmentProvider(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
