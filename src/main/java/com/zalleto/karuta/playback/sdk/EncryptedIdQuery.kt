/*
 * Suspend lambda that takes a session id and fetches a song by its encrypted id. create copies the
 * repository and encrypted id into a fresh instance and stores its argument in sid. invoke runs
 * that instance at once, and invokeSuspend builds session params and returns the song API's result
 * without suspending.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class EncryptedIdQuery(
    private val repository: AuthSongDataSources,
    private val encryptedId: String, completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<String, Continuation<*>, Any?> {
    private var sid: String? = null
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val context = EncryptedIdQuery(
            repository, encryptedId, completion as Continuation<Any?>
        )
        context.sid = value as String?
        return context
    }
    override fun invoke(p1: String, p2: Continuation<*>): Any? =
        (create(p1, p2) as EncryptedIdQuery).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // sid is set only in create, so an instance not made through create fails here with a
        // NullPointerException.
        val sessionId = sid!!
        val dataSource = repository.songRemoteDataSource
        val api = dataSource.songApi
        val params = RequestParamsFactory.buildSessionParams(sessionId)
        return api.fetchByEncryptedId(encryptedId, params)
    }
}
