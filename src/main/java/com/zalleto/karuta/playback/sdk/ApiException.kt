/*
 * An IOException that carries an ErrorCode, the origin message and an overriding message.
 */
package com.zalleto.karuta.playback.sdk

import java.io.IOException

data class ApiException(
    val errorType: ErrorCode,
    val originMessage: String = "",
    override val message: String = ""
) : IOException()
