package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.abtesting.AbTestCdnData

/**
 * Keeps entries where the current time lies within start..finish, inclusive at both ends, and
 * whose variants pass checkVariants. An unparseable date drops the entry. The latest start wins,
 * ties keep list order, and no match gives null.
 */
fun List<AbTestCdnData>.findLatestMatching(
    currentTimeMillis: Long,
    checkVariants: (Map<String, AbTestCdnData.Variant>) -> Boolean,
): AbTestCdnData? =
    asSequence()
        .filter { abTestCdnData ->
            SmartPassApiResource.parse(abTestCdnData.startDate)?.time?.let { startTime ->
                SmartPassApiResource.parse(abTestCdnData.finishDate)?.time?.let { finishTime ->
                    currentTimeMillis in startTime..finishTime
                }
            } ?: false &&
                    checkVariants(abTestCdnData.variants)
        }
        .sortedByDescending {
            SmartPassApiResource.parse(it.startDate)?.time ?: Long.MIN_VALUE
        }
        .firstOrNull()
