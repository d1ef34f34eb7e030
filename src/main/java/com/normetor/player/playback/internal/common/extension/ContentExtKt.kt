package com.normetor.player.playback.internal.common.extension
