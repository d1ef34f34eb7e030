/*
 * Generic over any MediaParam subtype; declares no members beyond an empty companion object.
 */
package com.obbedex.bvott.playback.playlist

import com.obbedex.bvott.playback.core.media.MediaParam

/**
 * 플레이리스트 관리 인터페이스
 *
 */
internal interface PlaylistManager<Param : MediaParam> {

    companion object
}
