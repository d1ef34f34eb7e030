package com.normetor.player.download.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

// Always fails when run, after allocating the job holder.
val downloadRefLambda: suspend CoroutineScope.() -> Unit = {
            val fetchJob = Ref.ObjectRef<Job>()
            throw NullPointerException()
        }
