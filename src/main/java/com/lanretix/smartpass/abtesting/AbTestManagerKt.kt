package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.abtesting.AbTestCdnData

/**
 * Keeps entries where the current time lies within start..end, inclusive at both ends, and that
 * pass predicate. An unparseable date drops the entry. The latest start wins, ties keep list
 * order, and no match gives null.
 */
fun List<AbTestCdnData>.findLatestMatching(
    actualTimeMillis: Long,
    predicate: (AbTestCdnData) -> Boolean,
): AbTestCdnData? =
    asSequence()
        .filter { abTestCdnData ->
            SmartPassApiResource.parse(abTestCdnData.startDate)?.time?.let { startTime ->
                SmartPassApiResource.parse(abTestCdnData.endDate)?.time?.let { finishTime ->
                    actualTimeMillis in startTime..finishTime
                }
            } ?: false &&
                    predicate(abTestCdnData)
        }
        .sortedByDescending {
            SmartPassApiResource.parse(it.startDate)?.time ?: Long.MIN_VALUE
        }
        .firstOrNull()
