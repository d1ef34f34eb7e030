/*
 * Stateless implementation of the sealed online DRM-level interface, with no members of its own.
 */
package com.obbedex.bvott.playback.domain

class StrictDrmLevelUseCase : OnlineDrmLevelUseCase
