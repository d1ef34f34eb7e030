/*
 * Resolves a BarcodeViewModel through Koin on each invocation, acting as a lazy view-model
 * producer.
 */
package jp.bravovel.aupay.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Qualifier and parameters reach Koin unchanged.
 */
internal class BarcodeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
): () -> BarcodeViewModel {

    /**
     * The owner's store is fetched at call time via ownerProducer; without an extras producer the
     * fragment's default extras are used, and resolution runs in the fragment's Koin scope.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): BarcodeViewModel = resolveViewModel(
        BarcodeViewModel::class,
        ownerProducer().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters
    )

}
