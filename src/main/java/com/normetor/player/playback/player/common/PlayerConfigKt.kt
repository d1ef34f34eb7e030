package com.normetor.player.playback.player.common
