/*
 * Holds the send and receive times, and responseTimeInMillis is their difference.
 */
package com.pritatia.android.ottfs.module.api.log

data class Timestamp(val sentAtMillis: Long, val receiveAtMillis: Long) {
    val responseTimeInMillis = receiveAtMillis - sentAtMillis
}
