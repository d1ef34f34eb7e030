/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.normetor.player.download.domain.util

object ManifestUtil
