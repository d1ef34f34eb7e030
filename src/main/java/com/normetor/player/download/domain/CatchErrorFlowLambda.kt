/*
 * Has the shape of a Flow.catch handler and re-emits any caught error downstream as a failed
 * Result.
 */
package com.normetor.player.download.domain

import kotlinx.coroutines.flow.FlowCollector

val catchErrorFlowLambda: suspend FlowCollector<Result<Any?>>.(
        Throwable
    ) -> Unit = { error ->
        emit(Result.failure(error))
    }
