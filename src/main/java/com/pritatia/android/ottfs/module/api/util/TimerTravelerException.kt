/*
 * IOException subtype thrown by TimeTravelerGuardInterceptor when the server date lag reaches the
 * limit.
 */
package com.pritatia.android.ottfs.module.api.util

import java.io.IOException

internal class TimerTravelerException(msg: String) : IOException(msg)
