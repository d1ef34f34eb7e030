/*
 * Opens the private preferences file whose name ends in service_list_cache and adds nothing else.
 */
package com.sybedor.synapse.kddi.android.library.preference;

import android.content.Context;

public class ServiceListCacheManager extends AbsSharedPreferenceManager {
    public ServiceListCacheManager(Context context) {
        super(context, "service_list_cache");
    }
}
