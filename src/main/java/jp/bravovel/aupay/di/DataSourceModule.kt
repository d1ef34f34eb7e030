/*
 * Registers eleven remote data source implementations in a Koin container, each bound to its data
 * source interface under a string qualifier that repeats the implementation's class name. Every
 * definition pulls an HTTP client and an API object from the same container with get(), so the
 * modules providing those must be loaded alongside this one. Callers reach an implementation only
 * by asking for the interface together with the matching named qualifier.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.data.source.AgreementsDataSource
import jp.bravovel.aupay.data.source.AuPayInfoInquiryDataSource
import jp.bravovel.aupay.data.source.AutoChargeUseInquiryDataSource
import jp.bravovel.aupay.data.source.GetGachaAnimationDataSource
import jp.bravovel.aupay.data.source.GetQrFinishDataSource
import jp.bravovel.aupay.data.source.ModAgreementsDataSource
import jp.bravovel.aupay.data.source.QrPayDataSource
import jp.bravovel.aupay.data.source.QrUseStartDataSource
import jp.bravovel.aupay.data.source.ReadQrCodeDataSource
import jp.bravovel.aupay.data.source.SevenChargeDataSource
import jp.bravovel.aupay.data.source.SmartLoanInquiryDataSource
import jp.bravovel.aupay.data.source.remote.AgreementsRemoteDataSource
import jp.bravovel.aupay.data.source.remote.AuPayInfoInquiryRemoteDataSource
import jp.bravovel.aupay.data.source.remote.AutoChargeUseInquiryRemoteDataSource
import jp.bravovel.aupay.data.source.remote.GetGachaAnimationRemoteDataSource
import jp.bravovel.aupay.data.source.remote.GetQrFinishRemoteDataSource
import jp.bravovel.aupay.data.source.remote.ModAgreementsRemoteDataSource
import jp.bravovel.aupay.data.source.remote.QrPayRemoteDataSource
import jp.bravovel.aupay.data.source.remote.QrUseStartRemoteDataSource
import jp.bravovel.aupay.data.source.remote.ReadQrCodeRemoteDataSource
import jp.bravovel.aupay.data.source.remote.SevenChargeRemoteDataSource
import jp.bravovel.aupay.data.source.remote.SmartLoanInquiryRemoteDataSource
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Kept internal, so only code in the same Kotlin module can call it; the returned Koin module must
 * still be loaded into the container for these definitions to exist.
 */
internal object DataSourceModule {
    /**
     * Each call returns a fresh Koin module describing the same eleven definitions.
     */
    fun module() = module {
        // single makes Koin create the instance on first resolution and return that same object to
        // every later request; lookups must pass the exact qualifier string, since an unqualified
        // request for AgreementsDataSource does not match this binding.
        single<AgreementsDataSource>(qualifier = named(name = "AgreementsRemoteDataSource")) {
            AgreementsRemoteDataSource(
                okHttpClient = get(),
                api = get()
            )
        }
        // Named arguments must match the constructor's parameter names, here modAgreementsApi
        // rather than the api most definitions use; get() takes each dependency's type from that
        // parameter.
        single<ModAgreementsDataSource>(qualifier = named(name = "ModAgreementsRemoteDataSource")) {
            ModAgreementsRemoteDataSource(
                okHttpClient = get(),
                modAgreementsApi = get(),
            )
        }
        single<QrUseStartDataSource>(qualifier = named(name = "QrUseStartRemoteDataSource")) {
            QrUseStartRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
        single<ReadQrCodeDataSource>(qualifier = named(name = "ReadQrCodeRemoteDataSource")) {
            ReadQrCodeRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
        // Same pattern, with the API parameter named qrPayApi.
        single<QrPayDataSource>(qualifier = named(name = "QrPayRemoteDataSource")) {
            QrPayRemoteDataSource(
                okHttpClient = get(),
                qrPayApi = get(),
            )
        }
        single<GetQrFinishDataSource>(qualifier = named(name = "GetQrFinishRemoteDataSource")) {
            GetQrFinishRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
        single<GetGachaAnimationDataSource>(qualifier = named(name = "GetGachaAnimationRemoteDataSource")) {
            GetGachaAnimationRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
        single<AuPayInfoInquiryDataSource>(qualifier = named(name = "AuPayInfoInquiryRemoteDataSource")) {
            AuPayInfoInquiryRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
        single<SevenChargeDataSource>(qualifier = named(name = "SevenChargeRemoteDataSource")) {
            SevenChargeRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
        single<AutoChargeUseInquiryDataSource>(qualifier = named(name = "AutoChargeUseInquiryRemoteDataSource")) {
            AutoChargeUseInquiryRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
        // Last of the eleven bindings; a new data source follows this block with its own
        // interface, implementation and qualifier.
        single<SmartLoanInquiryDataSource>(qualifier = named(name = "SmartLoanInquiryRemoteDataSource")) {
            SmartLoanInquiryRemoteDataSource(
                okHttpClient = get(),
                api = get(),
            )
        }
    }
}
