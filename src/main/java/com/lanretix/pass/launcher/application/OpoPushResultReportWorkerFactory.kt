/*
 * Creates OpoPushResultReportWorker for its assisted factory interface; besides the context and
 * parameters, its only dependency is opoRepository from the singleton component reached through
 * switchingProvider.
 */
package com.lanretix.pass.launcher.application

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanretix.smartpass.worker.OpoPushResultReportWorker
import com.lanretix.smartpass.worker.OpoPushResultReportWorker_AssistedFactory

class OpoPushResultReportWorkerFactory(
    val switchingProvider: DaggerSmapassApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider
) : OpoPushResultReportWorker_AssistedFactory {
    override fun create(context: Context, params: WorkerParameters): OpoPushResultReportWorker {
        val singletonCImpl = switchingProvider.singletonCImpl
        // Each call returns a new worker instance.
        return OpoPushResultReportWorker(
            context,
            params,
            singletonCImpl.opoRepository.get()
        )
    }
}
