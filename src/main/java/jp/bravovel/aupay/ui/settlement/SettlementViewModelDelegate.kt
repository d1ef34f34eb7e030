package jp.bravovel.aupay.ui.settlement

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 決済結果画面ViewModel
 */
internal fun Fragment.settlementViewModel(): Lazy<SettlementViewModel> = viewModel()
