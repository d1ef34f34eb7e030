package com.zalleto.karuta.playback.sdk

 /**
  * Clamped at zero: 3 minus 5 gives 0, and 5 minus 3 gives 2.
  */
 class RemainingCountCalculator(private val minuend: Int, private val subtrahend: Int) { suspend fun calculate(): Int = (minuend - subtrahend).coerceAtLeast(0) }
