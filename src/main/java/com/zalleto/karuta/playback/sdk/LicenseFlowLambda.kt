/*
 * Builds a cold flow that hands sid, encryptMsno and licenseContentKey to SessionStorageSaver.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LicenseFlowLambda(private val source: AuthStateChecker) {
    /**
     * Nothing is saved until the flow is collected, and flowOn runs the save on IO.
     */
    operator fun invoke(trackInfo: ReLoginEntity): Flow<Unit> =
        flow { SessionStorageSaver(source.localDataSource, trackInfo.data.sid, trackInfo.data.encryptMsno, trackInfo.data.licenseContentKey).save(this) }.flowOn(
            Dispatchers.IO)
}
