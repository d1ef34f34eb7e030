/*
 * Wires the data layer into Koin by binding each repository interface to its default
 * implementation. module() builds a Koin module in which every definition looks up a remote data
 * source by string qualifier and passes it to the implementation's constructor. Consumers request
 * the interface type, and Koin returns one shared instance per interface. This module must be
 * loaded into Koin together with the modules that declare the named data sources before any
 * repository is requested.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.data.repository.AgreementsRepository
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.AutoChargeUseInquiryRepository
import jp.bravovel.aupay.data.repository.DefaultAgreementsRepository
import jp.bravovel.aupay.data.repository.DefaultAuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.DefaultAutoChargeUseInquiryRepository
import jp.bravovel.aupay.data.repository.DefaultGetGachaAnimationRepository
import jp.bravovel.aupay.data.repository.DefaultGetQrFinishRepository
import jp.bravovel.aupay.data.repository.DefaultModAgreementsRepository
import jp.bravovel.aupay.data.repository.DefaultQrPayRepository
import jp.bravovel.aupay.data.repository.DefaultQrUseStartRepository
import jp.bravovel.aupay.data.repository.DefaultReadQrCodeRepository
import jp.bravovel.aupay.data.repository.DefaultSevenChargeRepository
import jp.bravovel.aupay.data.repository.DefaultSmartLoanInquiryRepository
import jp.bravovel.aupay.data.repository.GetGachaAnimationRepository
import jp.bravovel.aupay.data.repository.GetQrFinishRepository
import jp.bravovel.aupay.data.repository.ModAgreementsRepository
import jp.bravovel.aupay.data.repository.QrPayRepository
import jp.bravovel.aupay.data.repository.QrUseStartRepository
import jp.bravovel.aupay.data.repository.ReadQrCodeRepository
import jp.bravovel.aupay.data.repository.SevenChargeRepository
import jp.bravovel.aupay.data.repository.SmartLoanInquiryRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Holds no state of its own; each call to module() returns a new Module object describing the same
 * eleven definitions.
 */
object RepositoryModule {

    // Each repository is a singleton backed by its named remote data source.
    fun module() = module {
        // Registered under the interface type only, so asking Koin for DefaultAgreementsRepository
        // directly would not resolve. The instance is built on first request and then reused.
        single<AgreementsRepository> {
            // If no definition carries the named qualifier, Koin throws when this lambda runs,
            // which is on first injection rather than when the module is loaded.
            DefaultAgreementsRepository(
                agreementsDataSource = get(qualifier = named("AgreementsRemoteDataSource"))
            )
        }

        single<ModAgreementsRepository> {
            DefaultModAgreementsRepository(
                modAgreementsDataSource = get(qualifier = named("ModAgreementsRemoteDataSource"))
            )
        }

        single<QrUseStartRepository> {
            DefaultQrUseStartRepository(
                qrUseStartDataSource = get(qualifier = named("QrUseStartRemoteDataSource"))
            )
        }

        single<ReadQrCodeRepository> {
            DefaultReadQrCodeRepository(
                readQrCodeDataSource = get(qualifier = named("ReadQrCodeRemoteDataSource"))
            )
        }

        single<QrPayRepository> {
            DefaultQrPayRepository(
                qrPayDataSource = get(qualifier = named("QrPayRemoteDataSource"))
            )
        }

        single<GetQrFinishRepository> {
            DefaultGetQrFinishRepository(
                getQrFinishDataSource = get(qualifier = named("GetQrFinishRemoteDataSource"))
            )
        }

        single<GetGachaAnimationRepository> {
            DefaultGetGachaAnimationRepository(
                getGachaAnimationDataSource = get(qualifier = named("GetGachaAnimationRemoteDataSource"))
            )
        }

        // Named arguments must match the implementation's declared parameter names, here
        // getAuPayInfoInquiryDataSource, so renaming either side breaks compilation.
        single<AuPayInfoInquiryRepository> {
            DefaultAuPayInfoInquiryRepository(
                getAuPayInfoInquiryDataSource = get(qualifier = named("AuPayInfoInquiryRemoteDataSource"))
            )
        }

        single<SevenChargeRepository> {
            DefaultSevenChargeRepository(
                sevenChargeDataSource = get(qualifier = named("SevenChargeRemoteDataSource"))
            )
        }
        single<AutoChargeUseInquiryRepository> {
            // The qualifier string must match the data source's registered name exactly. The line
            // break inside named(...) does not change its value.
            DefaultAutoChargeUseInquiryRepository(autoChargeUseInquiryDataSource = get(qualifier = named(
                "AutoChargeUseInquiryRemoteDataSource"
            )))
        }
        single<SmartLoanInquiryRepository> {
            DefaultSmartLoanInquiryRepository(
                smartLoanInquiryDataSource = get(qualifier = named("SmartLoanInquiryRemoteDataSource"))
            )
        }
    }
}
