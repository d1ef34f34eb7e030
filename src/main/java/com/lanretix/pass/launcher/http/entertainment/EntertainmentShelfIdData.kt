package com.lanretix.pass.launcher.http.entertainment

import com.lanretix.smartpass.core.model.Brand

/**
 * Holds the music, movie and book shelf IDs; each is null when its value is missing or not
 * numeric.
 */
data class EntertainmentShelfIdData(
    val musicShelfId: Brand?,
    val movieShelfId: Brand?,
    val bookShelfId: Brand?
)
