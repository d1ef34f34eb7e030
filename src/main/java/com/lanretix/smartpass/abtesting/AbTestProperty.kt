package com.lanretix.smartpass.abtesting

/**
 * Saved draw: the exposure roll, the weight roll, and the exposure and weight total they were
 * drawn against.
 */
data class AbTestProperty (
    val rate: Float,
    val weight: Float,
    val exposure: Float,
    val weightSum: Float,
)
