/*
 * Declares ExoDashManifestParser as an internal class with no members or state.
 */
package com.obbedex.bvott.playback.coreplayer.unify.core.common

internal class ExoDashManifestParser
