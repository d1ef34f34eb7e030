package com.lanretix.smartpass.api.mapper
