/*
 * Builds the default request params plus the session id under "sid" and calls relogin on the login
 * API. It uses POST when useSecondaryApi is true and GET otherwise, and returns the resulting
 * flow.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow

class SidRequest(
	private val useSecondaryApi: Boolean,
	private val sessionApiHolder: AuthStateChecker,
) : suspend (String) -> Flow<ReLoginEntity> {
	override suspend fun invoke(sessionId: String): Flow<ReLoginEntity> {
		val api = sessionApiHolder.remoteDataSource
		return if (useSecondaryApi) {
			val params = RequestParamsFactory.buildDefaultParams().apply {
				put("sid", sessionId)
			}
			api.loginApi.postRelogin(params)
		} else {
			val params = RequestParamsFactory.buildDefaultParams().apply {
				put("sid", sessionId)
			}
			api.loginApi.getRelogin(params)
		}
	}
}
