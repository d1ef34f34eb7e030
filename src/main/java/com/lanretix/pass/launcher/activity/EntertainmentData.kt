/*
 * Pairs optional entertainment shelf IDs with optional display data in one immutable value.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.http.entertainment.EntertainmentDispData
import com.lanretix.smartpass.core.model.EntertainmentShelfIds

data class EntertainmentData(
    val shelfIds: EntertainmentShelfIds?,
    val dispData: EntertainmentDispData?
)
