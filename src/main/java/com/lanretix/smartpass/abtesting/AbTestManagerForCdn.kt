/*
 * Places the user in one variant of an A/B parameter and keeps that placement in shared
 * preferences across runs. initialize picks the active parameter with the latest start date and
 * passes it to assignVariant. It then calls onAssigned on success, or onAssignmentFailed when no
 * parameter was found or assignVariant threw. assignVariant reuses or draws two random numbers:
 * one decides exposure and one picks a variant by cumulative weight. The subclass's applyVariant
 * receives the chosen variant.
 */
package com.lanretix.smartpass.abtesting

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.AbParameter
import com.lanretix.smartpass.core.model.AbParameterId
import com.lanretix.smartpass.core.model.AbParameterVariant
import com.lanretix.smartpass.repository.AbTestRepository
import com.lanretix.smartpass.repository.DefaultTimeRepository
import java.security.SecureRandom

abstract class AbTestManagerForCdn(
    private val abTestRepository: AbTestRepository,
    private val timeRepository: DefaultTimeRepository,
) : AbTestManager() {

    abstract fun applyVariant(variant: AbParameterVariant)
    abstract val parameterId: AbParameterId

    /**
     * Name of the assigned test, its variant, and whether a variant was applied.
     */
    var testName = ""
    var variantName = ""
    var isApplied = false

    /**
     * The user was assigned (or kept out by exposure): the test is in effect.
     */
    protected open fun onAssigned() = disable()

    /**
     * No active parameter, or the assignment failed: the test is off.
     */
    protected open fun onAssignmentFailed() = enable()

    /**
     * Throws when the weights sum to zero or less, or when no variant matches; initialize's
     * runCatching turns either case into onAssignmentFailed.
     */
    fun assignVariant(preferences: SharedPreferences, parameter: AbParameter) {
        testName = parameter.testName
        val weights = parameter.variant.map { it.weight }
        val sumWeight = weights.sum()
        if (0 < sumWeight) {
            val random = SecureRandom()
            // The stored draw is JSON kept under the test name as its key.
            val assignedArmsString = preferences.getString(testName, null)
            var assignedArms: AbTestProperty? =
                assignedArmsString?.let { gson.fromJson(it, AbTestProperty::class.java) }
            // A stored assignment is discarded when the exposure or the total weight has changed
            if (assignedArms != null &&
                (assignedArms.exposure != parameter.exposure || assignedArms.weightSum != sumWeight)
            ) {
                assignedArms = null
            }
            var isNewAssignment = false
            if (assignedArms == null) {
                // rate falls in [0,100), so exposure acts as a percentage, and weight falls in
                // [0,sumWeight).
                assignedArms = AbTestProperty(
                    random.nextFloat() * 100,
                    random.nextFloat() * sumWeight,
                    parameter.exposure,
                    sumWeight
                )
                isNewAssignment = true
            }
            // A rate at or above exposure applies nothing, but a fresh draw is still saved, so the
            // user stays out on later runs.
            if (assignedArms.rate < parameter.exposure) {
                var v: AbParameterVariant? = null
                var sumWeightCurrent = 0f
                // With weights 30 and 70 the running sums are 30 and 100; a weight draw of 45.2
                // fails the first test and passes the second, so the second variant wins, and v ==
                // null keeps the first match.
                parameter.variant.forEach {
                    sumWeightCurrent += it.weight
                    if (v == null && assignedArms.weight < sumWeightCurrent) {
                        v = it
                    }
                }
                if (v != null) {
                    variantName = v!!.variantName
                    applyVariant(v!!)
                    isApplied = true
                } else {
                    throw IllegalStateException("テストバリアントが不明")
                }
            }
            // Only fresh draws are written, and only after a variant was found, so a thrown error
            // leaves any earlier stored draw in place.
            if (isNewAssignment) {
                preferences.edit().putString(testName, gson.toJson(assignedArms)).apply()
            }
        } else {
            throw IllegalStateException("重みの合計が0")
        }
    }

    @Suppress("ComplexCondition")
    suspend fun initialize(applicationContext: Context) {
        val now = timeRepository.currentTimeMillis()
        // A null list from the repository leads to onAssignmentFailed, and a start date that
        // cannot be parsed sorts last through Long.MIN_VALUE.
        val value = abTestRepository.getAbParameters()
            ?.asSequence()
            ?.filter (AbParameterActiveFilter(now, this))
            ?.sortedByDescending { SmartPassApiResource.parse(it.startDate)?.time ?: Long.MIN_VALUE }
            ?.firstOrNull()
        if (value != null) {
            val result = runCatching {
                assignVariant(applicationContext.getSharedPreferences("ab_test", Context.MODE_PRIVATE), value)
            }
            if (result.isSuccess) {
                onAssigned()
            } else {
                onAssignmentFailed()
            }
        } else {
            onAssignmentFailed()
        }
    }

    /**
     * Stored JSON keys come from the AbTestProperty property names in snake_case, for example
     * weight_sum.
     */
    private val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()

}
