/*
 * Creates NazsWorker for its assisted factory interface. It passes through the context and
 * parameters and supplies nazsApi, appCookieManager and nazsStore from the singleton component
 * behind switchingProvider, together with the IO dispatcher.
 */
package com.lanretix.pass.launcher.application

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanretix.smartpass.auth.nazs.NazsWorker
import com.lanretix.smartpass.auth.nazs.NazsWorker_AssistedFactory
import com.lanretix.smartpass.di.AppModule_ProvideIoDispatcherFactory

class NazsWorkerFactory(
    val switchingProvider: DaggerSmapassApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider
) : NazsWorker_AssistedFactory {
    override fun create(context: Context, params: WorkerParameters): NazsWorker {
        val singletonCImpl = switchingProvider.singletonCImpl
        // The dispatcher sits between the cookie manager and the store, following NazsWorker's
        // constructor order.
        return NazsWorker(
            context,
            params,
            singletonCImpl.nazsApi.get(),
            singletonCImpl.appCookieManager.get(),
            AppModule_ProvideIoDispatcherFactory.provideIoDispatcher(),
            singletonCImpl.nazsStore.get()
        )
    }
}
