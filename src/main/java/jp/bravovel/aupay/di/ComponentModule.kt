/*
 * Declares a Koin module that registers each component as a singleton, so one instance is built on
 * first request and shared by every later lookup. Each get() resolves a constructor argument by
 * type from the definitions loaded alongside this module.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AtmChargeComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.LOLaComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.component.RequestAuPayInfoComponent
import jp.bravovel.aupay.util.component.ResourceComponent
import jp.bravovel.aupay.util.component.VtktComponent
import org.koin.core.module.Module
import org.koin.dsl.module

object ComponentModule {

    fun module(): Module {
        return module {
            single { ResourceComponent.Resources(get()) }
            single { AuPayInfoInquiryComponent.AuPayTop() }
            single { HomeComponent.Home(get()) }
            single { VtktComponent.Vtkt(get()) }
            single { AgreementComponent.Agreement(get()) }
            single { NotificationInfoComponent.NotificationId(get()) }
            single { CameraPermissionComponent.CameraPermission(get()) }
            single { AtmChargeComponent.AtmCharge(get()) }
            // Needs three resolved arguments; if any of their types has no loaded definition, Koin
            // fails when this singleton is first requested.
            single { RequestAuPayInfoComponent.RequestAuPayInfo(get(), get(), get()) }
            single { LOLaComponent.LOLa(get()) }
        }
    }
}
