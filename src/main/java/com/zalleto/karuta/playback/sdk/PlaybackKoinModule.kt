package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import com.zalleto.karuta.playback.utils.DeviceIDUtils
import org.koin.core.module.Module

/**
 * Registers the playback side of the SDK in a Koin module, with every type bound as a single, so
 * each lookup gets the same instance.
 */
object PlaybackKoinModule : (Module) -> Unit {
    override fun invoke(module: Module) {

        // Koin builds each single when it is first requested, not in the order written here, so
        // definitions can look each other up from the scope.
        module.single<PlayerManager>(definition = PlayerManagerFactory)
        // 재생 컨트롤 관련 클래스
        module.single<PlaybackPlayer>(definition = PlaybackPlayerDefinition())
        module.single<CoroutineProvider>(definition = CoroutineProviderDefinition)
        module.single<PlaybackUI>(definition = PlaybackUIFactory)
        module.single<PlaybackAuthenticate>(definition = PlaybackAuthenticateDefinition.instance)
        module.single<DeviceIDUtils>(definition = DeviceIdUtilsProvider())
        module.single<AppVersion>(definition = ConstantDefinition)
        module.single<DeviceIdProvider>(definition = DeviceAwareServiceFactory())
        module.single<EventCallbackManager>(definition = CallbackManagerFactory)
    }
}
