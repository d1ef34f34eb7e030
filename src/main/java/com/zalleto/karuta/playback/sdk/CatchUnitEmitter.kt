package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

// Used with Flow.catch: on any error, emits Unit instead
 val catchUnitEmitter: suspend FlowCollector<Unit>.(Throwable) -> Unit = { emit(Unit) }
