// Stand-in for com.adjust.sdk:adjust-android (not served): a deep link handed to the SDK.
package com.adjust.sdk

import android.net.Uri

class AdjustDeeplink(val deeplink: Uri)
