package com.lanretix.smartpass.ui.location
