/*
 * Holds one named variant with a weight and a JSON object of parameters, compared and hashed over
 * all three fields.
 */
package com.lanretix.smartpass.core.model

import kotlinx.serialization.json.JsonObject

class AbParameterVariant(
    val variantName: String,
    val weight: Float,
   val parameter: JsonObject
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbParameterVariant) return false

        if (variantName != other.variantName) return false
        // compareTo counts two NaN weights as equal and 0.0f and -0.0f as different, the same
        // split Float.hashCode makes.
        if (weight.compareTo(other.weight) != 0) return false
        if (parameter != other.parameter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = variantName.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + parameter.hashCode()
        return result
    }

    override fun toString(): String = "AbParameterVariant(variantName=$variantName, weight=$weight, parameter=$parameter)"
}
