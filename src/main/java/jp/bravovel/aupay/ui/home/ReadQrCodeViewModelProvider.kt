package jp.bravovel.aupay.ui.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.a
import org.koin.androidx.viewmodel.a
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ReadQrCodeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
): () -> ReadQrCodeViewModel {

    /**
     * The store comes from ownerProducer on every call; a null extrasProducer falls back to the
     * fragment's default creation extras.
     */
    override fun invoke(): ReadQrCodeViewModel = a(
        ReadQrCodeViewModel::class,
        ownerProducer().viewModelStore,
        extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.a(),
        parameters
    )

}
