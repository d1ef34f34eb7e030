/*
 * Resolves an AuPayViewModel through Koin each time it is invoked, serving as a lazy view-model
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
 * Qualifier and parameters pass to Koin unchanged.
 */
internal class AuPayViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
): () -> AuPayViewModel {

    /**
     * ownerProducer runs on every call, so the store is read at call time; missing extras fall
     * back to the fragment's defaults, and the fragment's Koin scope is used.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AuPayViewModel = resolveViewModel(
        AuPayViewModel::class,
        ownerProducer().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters
    )

}
