package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Pair<Boolean, TrackSource>>.advertisementFlow(contentSource: KarutaMediaPlayer){
    val adLoader = contentSource.adProvider as AdvertisementLoader

    // 3600000 ms is one hour, compared against the raw currentTimeMillis value.
    val shouldResetCounter = (adLoader.advertisementRepository as AdRepositoryImpl)
        .adLocalDataSource.timeProvider.currentTimeMillis() >= 3600000L

    this.emit(
        shouldResetCounter to if(!shouldResetCounter) TrackSource.defaultTrack
        else adLoader.loadAdvertisement()
    )
}
