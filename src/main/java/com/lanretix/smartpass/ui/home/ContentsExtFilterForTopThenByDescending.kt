package com.lanretix.smartpass.ui.home
