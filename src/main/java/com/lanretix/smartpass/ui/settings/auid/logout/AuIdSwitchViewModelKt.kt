package com.lanretix.smartpass.ui.settings.auid.logout
