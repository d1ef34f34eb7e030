package com.lanretix.smartpass.ui.push
