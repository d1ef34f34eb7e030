/*
 * Storage capacity and usage, given both as Int values and as Long byte counts.
 */
package com.lanretix.smartpass.core.model

data class AnshinStorageData(
    val capacity: Int,
    val used: Int,
    val capacityBytes: Long,
    val usedBytes: Long
)
