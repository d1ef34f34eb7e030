package jp.bravovel.aupay.util.component

import jp.bravovel.aupay.data.repository.AgreementsRepository
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.AutoChargeUseInquiryRepository

/** The repositories the top screen's requests go to, from the SDK's container. */
class RequestAuPayInfoComponent : BaseComponent() {

    class RequestAuPayInfo(
        val auPayInfoInquiryRepository: AuPayInfoInquiryRepository,
        val agreementsRepository: AgreementsRepository,
        val autoChargeUseInquiryRepository: AutoChargeUseInquiryRepository,
    )

}
