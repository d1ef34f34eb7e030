package com.lanretix.smartpass.ui.ai
