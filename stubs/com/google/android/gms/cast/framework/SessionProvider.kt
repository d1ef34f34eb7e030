// Stand-in for Google Cast (play-services-cast-framework, not served): a provider of extra session kinds.
package com.google.android.gms.cast.framework

import android.content.Context

abstract class SessionProvider(val context: Context, val category: String)
