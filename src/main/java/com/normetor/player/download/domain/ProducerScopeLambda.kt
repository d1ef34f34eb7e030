package com.normetor.player.download.domain

import kotlinx.coroutines.channels.ProducerScope

// Always fails when run.
val producerScopeLambda: suspend ProducerScope<*>.() -> Unit = {
        throw NullPointerException()
    }
