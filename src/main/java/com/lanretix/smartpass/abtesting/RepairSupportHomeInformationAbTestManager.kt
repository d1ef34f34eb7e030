package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.smartpass.repository.DefaultTimeRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A/B test manager for the repair support home information panel.
 * - Variant.NotTarget is the default value
 */
@Singleton
class RepairSupportHomeInformationAbTestManager @Inject constructor(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val timeRepository: DefaultTimeRepository,
) : AbTestManagerForRemoteConfig() {

    private val enabled = true

    var variant = Variant.NotTarget

    /**
     * panel and panelIndex are separate properties; setting one does not update the other.
     */
    var panel = InformationPanel.General

    var badgeShown = false

    /**
     * Index of the information panel.
     */
    var panelIndex = InformationPanel.General.value

    /**
     * Information panel options
     */
    enum class InformationPanel(val value: Int?) {
        General(0),
        /**
         * Its value is null, so panelIndex can be null. No panel has index 1.
         */
        Option1(null),
        Option3(2),
        ;

        companion object
    }

    /**
     * Defined Variants
     */
    enum class Variant(val value: String) {
        NotTarget("not target"),
        Baseline("baseline"),
        VariantA("variant a"),
        ;

        companion object
    }

    companion object
}
