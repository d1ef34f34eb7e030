package com.lanretix.smartpass.location
