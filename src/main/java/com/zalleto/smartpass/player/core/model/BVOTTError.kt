package com.zalleto.smartpass.player.core.model

/**
 * Only errorMessage takes part in equals and hashCode; no errorCode field exists.
 */
data class BVOTTError(
    val errorMessage: String
) {
    // No error code is carried, so it always reads as null.
    override fun toString(): String = "BVOTTError(errorCode=null, errorMessage=$errorMessage)"
}
