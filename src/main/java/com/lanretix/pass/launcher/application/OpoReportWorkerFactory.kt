/*
 * Creates OpoReportWorker for its assisted factory interface, passing the context and parameters
 * unchanged plus opoRepository from the singleton component behind switchingProvider.
 */
package com.lanretix.pass.launcher.application

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanretix.smartpass.push.opo.OpoReportWorker
import com.lanretix.smartpass.push.opo.OpoReportWorker_AssistedFactory

class OpoReportWorkerFactory(
    val switchingProvider: DaggerSmapassApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider
) : OpoReportWorker_AssistedFactory {
    override fun create(context: Context, params: WorkerParameters): OpoReportWorker {
        val singletonCImpl = switchingProvider.singletonCImpl
        // Each call constructs a new worker.
        return OpoReportWorker(
            context,
            params,
            singletonCImpl.opoRepository.get()
        )
    }
}
