package com.lanretix.smartpass.ui.favorite
