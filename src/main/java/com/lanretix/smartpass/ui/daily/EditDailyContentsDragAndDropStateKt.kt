package com.lanretix.smartpass.ui.daily
