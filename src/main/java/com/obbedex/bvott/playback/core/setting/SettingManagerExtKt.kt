package com.obbedex.bvott.playback.core.setting
