package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

 /**
  * Each call builds a new AuthSongDataSources from two dependencies resolved in the scope.
  */
 object PlaybackUseCaseFactory : (Scope, ParametersHolder) -> AuthSongDataSources { override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthSongDataSources = AuthSongDataSources(scope.get<PlaybackDependencies>(), scope.get<SongApiHolder>()) }
