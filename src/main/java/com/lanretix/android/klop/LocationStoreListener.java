package com.lanretix.android.klop;

/** Result of sending stored locations to the server. */
interface LocationStoreListener {
    void onStored(String tag, int result, LocationStore locationStore);
}
