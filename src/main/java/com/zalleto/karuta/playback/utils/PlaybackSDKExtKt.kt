package com.zalleto.karuta.playback.utils
