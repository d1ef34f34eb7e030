/*
 * Holds a named test definition with an exposure, start and end dates kept as strings, and a list
 * of variants, with equality, hashing and text all covering the six fields.
 */
package com.lanretix.smartpass.core.model

class AbParameter(
    val id: AbParameterId,
    val testName: String,
    val exposure: Float,
    val startDate: String,
    val endDate: String,
    val variant: List<AbParameterVariant>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbParameter) return false

        if (id != other.id) return false
        if (testName != other.testName) return false
        // compareTo treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike !=, which
        // keeps equals in step with Float.hashCode below.
        if (exposure.compareTo(other.exposure) != 0) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        // List equality compares variants pairwise in order through AbParameterVariant.equals.
        if (variant != other.variant) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + testName.hashCode()
        result = 31 * result + exposure.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + variant.hashCode()
        return result
    }

    override fun toString(): String = "AbParameter(id=$id, testName=$testName, exposure=$exposure, startDate=$startDate, endDate=$endDate, variant=$variant)"
}
