package com.lanretix.smartpass.api.robin
