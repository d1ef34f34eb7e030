package com.lanretix.smartpass.preferences
