/*
 * Builds AiChatWorker instances for its assisted factory interface. It passes through the context
 * and parameters from the work library, takes the chat repository, the chat manager and an
 * analytics object from the singleton component held by switchingProvider, and adds the IO
 * dispatcher.
 */
package com.lanretix.pass.launcher.application

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanretix.smartpass.di.AppModule_ProvideIoDispatcherFactory
import com.lanretix.smartpass.worker.AiChatWorker
import com.lanretix.smartpass.worker.AiChatWorker_AssistedFactory

class AiChatWorkerFactory(
    val switchingProvider: DaggerSmapassApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider
) : AiChatWorker_AssistedFactory {
    override fun create(context: Context, params: WorkerParameters): AiChatWorker {
        val singletonCImpl = switchingProvider.singletonCImpl
        // Arguments follow AiChatWorker's constructor order: context and params first, then the
        // four dependencies.
        return AiChatWorker(
            context,
            params,
            singletonCImpl.aiChatRepository.get(),
            singletonCImpl.aiChatManager.get(),
            DaggerSmapassApplication_HiltComponents_SingletonC.SingletonCImpl.aiChatAnalytics(singletonCImpl),
            AppModule_ProvideIoDispatcherFactory.provideIoDispatcher()
        )
    }
}
