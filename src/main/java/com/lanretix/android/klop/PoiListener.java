package com.lanretix.android.klop;

import android.content.Context;

/** A POI data import ended. */
interface PoiListener {
    void onImportFinished(Context context);
}
