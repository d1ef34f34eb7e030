/*
 * Holds one Koin container private to this library, built from a stored application Context rather
 * than the global Koin instance. initContext must run before the first read of koin: the lazy
 * block checks the context only once, and if it is unset the container is created with no modules
 * and stays that way.
 */
package jp.bravovel.aupay.util.core

import android.content.Context
import jp.bravovel.aupay.di.ApiModule
import jp.bravovel.aupay.di.ComponentModule
import jp.bravovel.aupay.di.DataSourceModule
import jp.bravovel.aupay.di.NetworkModule
import jp.bravovel.aupay.di.PreferencesModule
import jp.bravovel.aupay.di.RepositoryModule
import jp.bravovel.aupay.di.ViewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import timber.log.Timber

/**
 * Isolated Koin DI Container
 */
internal object IsolatedKoinContext {
    private lateinit var appContext: Context

    fun initContext(context: Context) {
        // Later calls are ignored, so the first Context passed wins.
        if (::appContext.isInitialized) {
            Timber.d("Already initialized")
            return
        }
        this.appContext = context
    }

    /**
     * 初回アクセス時に Koin を生成し、appContext が設定済みならモジュールを登録する
     */
    val koin: Koin by lazy {
        koinApplication {
            // This check runs only once, on first access.
            if (::appContext.isInitialized) {
                androidContext(appContext)
                modules(
                    listOf(
                        PreferencesModule.module(),
                        NetworkModule.module(),
                        ApiModule.module(),
                        DataSourceModule.module(),
                        RepositoryModule.module(),
                        ViewModelModule.module(),
                        ComponentModule.module(),
                    )
                )
            }
        }.koin
    }
}
