package com.zalleto.smartpass.player.core.model
