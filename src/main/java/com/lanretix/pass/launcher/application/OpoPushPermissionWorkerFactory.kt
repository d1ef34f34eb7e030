/*
 * Creates OpoPushPermissionWorker for its assisted factory interface. Along with the context and
 * parameters, it passes opoRepository, loginManager and appPreferences from the singleton
 * component reached through switchingProvider; no dispatcher is passed.
 */
package com.lanretix.pass.launcher.application

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanretix.smartpass.worker.OpoPushPermissionWorker
import com.lanretix.smartpass.worker.OpoPushPermissionWorker_AssistedFactory

class OpoPushPermissionWorkerFactory(
    val switchingProvider: DaggerSmapassApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider
) : OpoPushPermissionWorker_AssistedFactory {
    override fun create(context: Context, params: WorkerParameters): OpoPushPermissionWorker {
        val singletonCImpl = switchingProvider.singletonCImpl
        return OpoPushPermissionWorker(
            context,
            params,
            singletonCImpl.opoRepository.get(),
            singletonCImpl.loginManager.get(),
            singletonCImpl.appPreferences.get()
        )
    }
}
