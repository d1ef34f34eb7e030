/*
 * Returns whatever owner.fetchAuthorized yields when called with a null argument.
 */
package com.zalleto.karuta.playback.sdk

class InvokeContinuation(private val owner: AuthorizedApiClient) {
    suspend operator fun invoke(): Any? {
        return owner.fetchAuthorized(null)
    }
}
