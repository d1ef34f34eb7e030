package com.normetor.player.download.domain

import kotlinx.coroutines.CoroutineScope

// Always fails when run.
val downloadScopeLambda: suspend CoroutineScope.() -> Unit = {
            throw NullPointerException()
        }
