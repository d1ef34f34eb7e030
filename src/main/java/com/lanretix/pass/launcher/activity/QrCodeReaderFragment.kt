package com.lanretix.pass.launcher.activity
