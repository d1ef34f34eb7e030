/*
 * Creates PazsWorker for its assisted factory interface. It supplies pazsApi, appCookieManager and
 * pazsStore from the singleton component behind switchingProvider and the IO dispatcher, and
 * passes through the context and parameters.
 */
package com.lanretix.pass.launcher.application

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanretix.smartpass.auth.pazs.PazsWorker
import com.lanretix.smartpass.auth.pazs.PazsWorker_AssistedFactory
import com.lanretix.smartpass.di.AppModule_ProvideIoDispatcherFactory

/**
 * internal limits this factory to its own module.
 */
internal class PazsWorkerFactory(
    val switchingProvider: DaggerSmapassApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider
) : PazsWorker_AssistedFactory {
    override fun create(context: Context, params: WorkerParameters): PazsWorker {
        val singletonCImpl = switchingProvider.singletonCImpl
        return PazsWorker(
            context,
            params,
            singletonCImpl.pazsApi.get(),
            singletonCImpl.appCookieManager.get(),
            AppModule_ProvideIoDispatcherFactory.provideIoDispatcher(),
            singletonCImpl.pazsStore.get()
        )
    }
}
