package com.lanretix.android.klop;

import android.content.Context;

/** Result of one positioning request. */
interface PositioningListener {
    void onLocationChanged(Context context, int result, String locType, KlopLocation location);
}
