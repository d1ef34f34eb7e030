package com.zalleto.karuta.playback.sdk

class SidRequest(
	private val useSecondaryApi: Boolean,
	private val sessionApiHolder: AuthStateChecker,
) : suspend (String) -> Any {
	override suspend fun invoke(sessionId: String): Any {
		val api = sessionApiHolder.remoteDataSource
		// Both branches send the same default params plus "sid"; only the login endpoint called
		// differs.
		return if (useSecondaryApi) {
			val params = RequestParamsFactory.buildDefaultParams().apply {
				put("sid", sessionId)
			}
			api.loginApi.requestSecondary(params)
		} else {
			val params = RequestParamsFactory.buildDefaultParams().apply {
				put("sid", sessionId)
			}
			api.loginApi.requestSession(params)
		}
	}
}
