/*
 * Wraps a single PointExchange as the only field of this model.
 */
package com.lanretix.smartpass.core.model

data class Shopping(
    val pointExchange: PointExchange,
)
