package com.lanretix.pass.launcher.common
