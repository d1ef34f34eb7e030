/*
 * Builds a Koin module with one ViewModel definition per screen. Each definition creates its
 * ViewModel on request and fills the repository arguments with get() from the same Koin container.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.ui.agreement.PrivacyPolicyViewModel
import jp.bravovel.aupay.ui.charge.OtherChargeViewModel
import jp.bravovel.aupay.ui.charge.PosaChargeViewModel
import jp.bravovel.aupay.ui.charge.SevenChargeViewModel
import jp.bravovel.aupay.ui.home.AuPayViewModel
import jp.bravovel.aupay.ui.home.BarcodeViewModel
import jp.bravovel.aupay.ui.home.ReadQrCodeViewModel
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceViewModel
import jp.bravovel.aupay.ui.settlement.SettlementViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModule {
    /**
     * Each call returns a new Module instance, so the caller decides when and how often it is
     * loaded.
     */
    fun module(): Module = module {
        // Each get() resolves by the constructor parameter's type. Every repository named here
        // must be defined in a loaded module, or creating this ViewModel fails at runtime.
        viewModel {
            AuPayViewModel(
                auPayInfoInquiryRepository = get(),
                agreementsRepository = get(),
                autoChargeUseInquiryRepository = get()
            )
        }
        viewModel {
            BarcodeViewModel(
                auPayInfoInquiryRepository = get()
            )
        }
        viewModel {
            ReadQrCodeViewModel(
                readQrCodeRepository = get(),
                qrPayRepository = get()
            )
        }
        viewModel {
            SettlementViewModel(
                getQrFinishRepository = get(),
                getGachaAnimationRepository = get()
            )
        }
        viewModel{
            PrivacyPolicyViewModel(
                qrUseStartRepository = get(),
                modAgreementsRepository = get()
            )
        }
        viewModel{
            SevenChargeViewModel(
                sevenChargeRepository = get(),
            )
        }
        viewModel {
            // No constructor arguments, so this definition resolves nothing from the container.
            PosaChargeViewModel()
        }
        viewModel {
            OtherChargeViewModel(
                auPayInfoInquiryRepository = get(),
                smartLoanInfoRepository = get(),
            )
        }
        // Uses the same two repository types as ReadQrCodeViewModel, so both ViewModels are served
        // by the same definitions.
        viewModel {
            PaymentServiceViewModel(
                readQrCodeRepository = get(),
                qrPayRepository = get()
            )
        }
    }
}
