/*
 * Converts decoded A/B parameter responses into core AbParameter models, one per response and in
 * the same order, putting a default in place of each missing field.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.AbParameterResponse
import com.lanretix.smartpass.core.model.AbParameter
import com.lanretix.smartpass.core.model.AbParameterId
import com.lanretix.smartpass.core.model.AbParameterVariant

internal object AbParameterMapper : (List<AbParameterResponse>) -> List<AbParameter> {
    override fun invoke(response: List<AbParameterResponse>): List<AbParameter> {
        return response.map {
            // The id is matched against the AbParameterId values, with a null id treated as 0
            // before matching. An id that matches no value, such as 42 when no entry has that
            // value, becomes AbParameterId.Unknown.
            AbParameter(
                id = AbParameterId.values().find { id ->
                    id.value == (it.id ?: 0)
                } ?: AbParameterId.Unknown,
                testName = it.testName ?: "",
                exposure = it.exposure ?: 0F,
                startDate = it.startDate ?: "",
                endDate = it.endDate ?: "",
                variant = it.variant?.map { variant ->
                    AbParameterVariant(
                        variantName = variant.variantName ?: "",
                        weight = variant.weight ?: 0F,
                        parameter = variant.parameter,
                    )
                } ?: listOf()
            )
        }
    }
}
