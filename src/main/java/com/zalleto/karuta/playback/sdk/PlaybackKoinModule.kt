package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import com.zalleto.karuta.playback.utils.DeviceIDUtils
import org.koin.core.module.Module
import org.koin.core.module.dsl.new
import org.koin.core.module.dsl.singleOf

/**
 * Every binding here is a single, so each type resolves to one shared instance per Koin container.
 */
object PlaybackKoinModule : (Module) -> Unit {
    override fun invoke(module: Module) {

        // Koin fails at resolution time if any get() here has no matching binding.
        module.single<PlayerManager> {
            PlayerManagerImpl(
                playerServiceListener = get(),
                coroutineProvider = get()
            )
        }

        // 재생 컨트롤 관련 클래스
        module.single<PlaybackPlayer> {
            PlaybackPlayerImpl(
                context = get(),
                playerManager = get()
            )
        }

        module.single<CoroutineProvider> {
            KarutaCoroutineProvider()
        }

        module.single<PlaybackUIManager> { PlaybackUIManager() }
        module.single<PlaybackUI> { BottomSheetPlayerUI(get()) }

        module.singleOf(::PlaybackAuthenticate)

        module.single<DeviceIDUtils> {
            DeviceIDUtilsImpl(get())
        }

        module.single<AppVersion> {
            AppVersionImpl(get())
        }

        // new(::...) resolves each constructor argument from the container by type.
        module.single<Lifecycle2> { new(::LifecycleManager) }

        module.single<EventCallbackManager> { new(::EventCallbackManager2) }
    }
}
