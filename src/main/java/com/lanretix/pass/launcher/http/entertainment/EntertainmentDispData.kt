/*
 * Groups one list of frame data per category into a single display snapshot.
 */
package com.lanretix.pass.launcher.http.entertainment

data class EntertainmentDispData(
    val special: List<EntertainmentFrameData>,
    val magazine: List<EntertainmentFrameData>,
    val video: List<EntertainmentFrameData>,
    val music: List<EntertainmentFrameData>,
)
