package com.lanretix.smartpass.ui.coupon
