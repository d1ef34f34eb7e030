package com.lanretix.smartpass.ui.news
