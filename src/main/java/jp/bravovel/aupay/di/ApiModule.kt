/*
 * Registers one Koin singleton per remote API interface, each built by passing that interface's
 * class to an ApiGenerator. Most bindings use the unqualified ApiGenerator. The QR-reading and
 * QR-paying APIs instead resolve generators registered under their own names, so those named
 * definitions must exist in a loaded module. Each single is created on first lookup and then
 * reused.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.data.source.remote.api.AgreementsApi
import jp.bravovel.aupay.data.source.remote.api.ApiGenerator
import jp.bravovel.aupay.data.source.remote.api.AuPayTopScreenInquiryApi
import jp.bravovel.aupay.data.source.remote.api.AutoChargeUseInquiryApi
import jp.bravovel.aupay.data.source.remote.api.GetGachaAnimationApi
import jp.bravovel.aupay.data.source.remote.api.GetQrFinishApi
import jp.bravovel.aupay.data.source.remote.api.ModAgreementsApi
import jp.bravovel.aupay.data.source.remote.api.QrPayApi
import jp.bravovel.aupay.data.source.remote.api.QrUseStartApi
import jp.bravovel.aupay.data.source.remote.api.ReadQrCodeApi
import jp.bravovel.aupay.data.source.remote.api.SevenChargeApi
import jp.bravovel.aupay.data.source.remote.api.SmartLoanInquiryApi
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ApiModule {

    /**
     * Each call returns a new module. It must be loaded together with a module that defines the
     * ApiGenerator bindings, or lookups here fail when first resolved.
     */
    fun module() = module {

        single<AgreementsApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(AgreementsApi::class.java)
        }

        single<ModAgreementsApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(ModAgreementsApi::class.java)
        }

        single<QrUseStartApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(QrUseStartApi::class.java)
        }

        single<ReadQrCodeApi> {
            // Looks up the generator qualified as "ReadQrCodeApiGenerator". If no definition has
            // that name, Koin throws on resolution rather than falling back to the default
            // generator.
            val apiGenerator = get<ApiGenerator>(named("ReadQrCodeApiGenerator"))
            apiGenerator.api(ReadQrCodeApi::class.java)
        }

        single<QrPayApi> {
            // A separately named generator. Its string must match the qualifier used where that
            // generator is defined.
            val apiGenerator = get<ApiGenerator>(named("QrPayApiGenerator"))
            apiGenerator.api(QrPayApi::class.java)
        }

        single<GetQrFinishApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(GetQrFinishApi::class.java)
        }

        single<AuPayTopScreenInquiryApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(AuPayTopScreenInquiryApi::class.java)
        }

        single<SevenChargeApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(SevenChargeApi::class.java)
        }
        single<AutoChargeUseInquiryApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(AutoChargeUseInquiryApi::class.java)
        }
        single<SmartLoanInquiryApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(SmartLoanInquiryApi::class.java)
        }

        single<GetGachaAnimationApi> {
            val apiGenerator = get<ApiGenerator>()
            apiGenerator.api(GetGachaAnimationApi::class.java)
        }
    }
}
