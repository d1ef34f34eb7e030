package com.lanretix.android.klop;

import android.content.Context;

/** A tracking reports each location it records. */
interface TrackingListener {
    void onMove(Context context, KlopLocation location);
}
