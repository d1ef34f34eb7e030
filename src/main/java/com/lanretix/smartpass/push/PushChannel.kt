package com.lanretix.smartpass.push

/**
 * The app's notification channels (id, name, importance and badge of each), which the launcher
 * keeps as [com.lanretix.pass.launcher.x.push.PushType].
 */
typealias PushChannel = com.lanretix.pass.launcher.x.push.PushType
