/*
 * Decodes a serialized principal reply into typed fields, with nested storage and payment
 * sections.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings every key must appear, even when its
 * value is null.
 */
@Serializable
data class PrincipalResponse(
  val status: String?,
  val line: String?,
  @SerialName("admission_date")
  val admissionDate: String?,
  @SerialName("downgrade")
  val downgradeDate: String?,
  @SerialName("has_bbc")
  val hasBbc: Boolean?,
  val storage: Storage?,
  val payment: Payment?,
) {

  /**
   * These fields are non-nullable, so a null value fails decoding.
   */
  @Serializable
  data class Storage(
    val capacity: Int,
    val used: Int,
    @SerialName("capacity_bytes")
    val capacityBytes: Long,
    @SerialName("used_bytes") val usedBytes: Long
  )

  @Serializable
  data class Payment(
    @SerialName("has_method")
    val hasMethod: Boolean?,
    val started: String?,
    val method: String?
  )
}
