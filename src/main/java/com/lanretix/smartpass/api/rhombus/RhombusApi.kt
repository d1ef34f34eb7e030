/*
 * Declares the membership check as a suspend function, callable only from a coroutine.
 */
package com.lanretix.smartpass.api.rhombus

import com.lanretix.smartpass.core.model.RhombusAccountStatus

interface RhombusApi {

    /**
     * rhombusサーバに非同期リクエストを実行し、テラサ会員判定を行う
     */
    suspend fun getTelasaAccountStatus(vtkt: String): RhombusAccountStatus
}
