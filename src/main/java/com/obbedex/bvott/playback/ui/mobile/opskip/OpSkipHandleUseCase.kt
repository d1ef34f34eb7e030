package com.obbedex.bvott.playback.ui.mobile.opskip

/**
 * Use case interface for generating OP skip handle configuration.
 */
internal interface OpSkipHandleUseCase
