/*
 * Builds a flow that loads data for the stored msno through MsnoLoader, with any error handled by
 * catchUnitEmitter.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class PlayerSourceFlowBuilder(private val owner: AuthStateChecker) {

    fun build(): Flow<Unit> {

        return MsnoLoader(owner).load(
            owner.localDataSource.localData.msno
        ).catch(catchUnitEmitter)
    }
}
