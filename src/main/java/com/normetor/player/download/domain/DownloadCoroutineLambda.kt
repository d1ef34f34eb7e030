package com.normetor.player.download.domain

import kotlinx.coroutines.CoroutineScope

// Always fails when run.
val downloadCoroutineLambda: suspend CoroutineScope.() -> Unit = {
            throw NullPointerException()
        }
