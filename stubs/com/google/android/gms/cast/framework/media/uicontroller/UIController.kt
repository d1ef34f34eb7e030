// Stand-in for Google Cast (play-services-cast-framework, not served): a view controller fed with the receiver's status.
package com.google.android.gms.cast.framework.media.uicontroller

import com.google.android.gms.cast.framework.media.RemoteMediaClient

abstract class UIController {
    var remoteMediaClient: RemoteMediaClient? = null
        internal set

    open fun onMediaStatusUpdated() {}
}
