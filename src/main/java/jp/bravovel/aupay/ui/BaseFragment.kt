/*
 * Base fragment that sends Koin lookups to the same isolated container that BaseActivity uses.
 */
package jp.bravovel.aupay.ui

import androidx.fragment.app.Fragment

import jp.bravovel.aupay.util.core.IsolatedKoinContext

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

open class BaseFragment : Fragment(), KoinComponent {
    final override fun getKoin(): Koin {
        return IsolatedKoinContext.koin
    }
}
