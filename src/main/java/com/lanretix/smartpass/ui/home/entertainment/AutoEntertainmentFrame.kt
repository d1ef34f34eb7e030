/*
 * Picks the composable layout for one entertainment frame by its category, and draws nothing when
 * the shelf has no items. Each layout receives only the interfaces it uses: the ad interface goes
 * only to Special, and history goes only to Video and Music.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.ui.home.CreateEntertainmentAdInterface
import com.lanretix.smartpass.ui.home.CreateEntertainmentFrameInterface
import com.lanretix.smartpass.ui.home.CreateEntertainmentHeaderInterface
import com.lanretix.smartpass.ui.home.CreateEntertainmentHistoryInterface
import com.lanretix.smartpass.ui.home.CreateEntertainmentShelfInterface

@Composable
fun AutoEntertainmentFrame(
    frame: CreateEntertainmentFrameInterface,
    header: CreateEntertainmentHeaderInterface,
    shelf: CreateEntertainmentShelfInterface,
    ad: CreateEntertainmentAdInterface,
    history: CreateEntertainmentHistoryInterface,
) {
    // This check runs before the category dispatch, so an empty shelf suppresses every category,
    // including Special and its ad.
    val hasData = shelf.data.items.isNotEmpty()
    if (!hasData) {
        return
    }

    // Exactly one frame composable is drawn per call, selected by the runtime type of the
    // category.
    when (frame.data.category) {
        is EntertainmentCategory.Special ->
            EntertainmentSpecialFrame(frame, header, shelf, ad)

        is EntertainmentCategory.Live ->
            EntertainmentLiveFrame(frame, header, shelf)

        is EntertainmentCategory.Magazine ->
            EntertainmentMagazineFrame(frame, header, shelf)

        is EntertainmentCategory.Video ->
            EntertainmentVideoFrame(frame, header, shelf, history)

        is EntertainmentCategory.Music ->
            EntertainmentMusicFrame(frame, header, shelf, history)
    }
}
