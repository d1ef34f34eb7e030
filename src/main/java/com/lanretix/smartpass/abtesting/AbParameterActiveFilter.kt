package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.AbParameter

/**
 * Keeps the parameters of the manager's test that are public at [now]: both dates must parse and
 * [now] must lie between them, inclusive.
 */
class AbParameterActiveFilter(
    private val now: Long,
    private val manager: AbTestManagerForCdn,
) : (AbParameter) -> Boolean {
    override fun invoke(parameter: AbParameter): Boolean {
        if (parameter.id != manager.parameterId) return false
        val start = SmartPassApiResource.parse(parameter.startDate)?.time ?: return false
        val end = SmartPassApiResource.parse(parameter.endDate)?.time ?: return false
        return now in start..end
    }
}
