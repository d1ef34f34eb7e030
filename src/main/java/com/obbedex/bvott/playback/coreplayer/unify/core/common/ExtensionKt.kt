package com.obbedex.bvott.playback.coreplayer.unify.core.common
