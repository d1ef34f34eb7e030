package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits whether an ad is due and the ad to play: an ad plays once the songs played since the last
 * ad add up to an hour (the played duration TrackTransitionHandler resets when the ad ends).
 */
suspend fun FlowCollector<Pair<Boolean, TrackSource>>.advertisementFlow(contentSource: KarutaMediaPlayer){
    val adLoader = contentSource.adProvider as AdvertisementLoader

    // 3600000 ms is one hour of played songs.
    val shouldResetCounter = (adLoader.advertisementRepository as AdRepositoryImpl)
        .adLocalDataSource.localData.playedDuration >= 3600000L

    this.emit(
        shouldResetCounter to if(!shouldResetCounter) TrackSource.defaultTrack
        else adLoader.loadAdvertisement()
    )
}
