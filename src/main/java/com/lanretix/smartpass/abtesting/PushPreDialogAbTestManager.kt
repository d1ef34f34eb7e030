/*
 * Binds the PushPreDialog parameter to the shared assignment logic and keeps the chosen variant's
 * url as a string.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.smartpass.core.model.AbParameterId
import com.lanretix.smartpass.core.model.AbParameterVariant
import com.lanretix.smartpass.repository.AbTestRepository
import com.lanretix.smartpass.repository.DefaultTimeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.jsonPrimitive

@Singleton
class PushPreDialogAbTestManager @Inject constructor(
    private val abTestRepository: AbTestRepository,
    timeRepository: DefaultTimeRepository,
) : AbTestManagerForCdn(abTestRepository, timeRepository) {

    override val parameterId: AbParameterId
        get() = AbParameterId.PushPreDialog

    override fun applyVariant(variant: AbParameterVariant) {
        // A missing url key gives an empty string; a value that is not a JSON primitive makes
        // jsonPrimitive throw, which fails the assignment.
        url = variant.parameter["url"]?.jsonPrimitive?.content ?: ""
    }

    var url = ""

}
