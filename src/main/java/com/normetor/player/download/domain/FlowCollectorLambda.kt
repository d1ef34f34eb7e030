package com.normetor.player.download.domain

import kotlinx.coroutines.flow.FlowCollector

// Always fails when run.
val flowCollectorLambda: suspend FlowCollector<*>.() -> Unit = {
            throw NullPointerException()
        }
