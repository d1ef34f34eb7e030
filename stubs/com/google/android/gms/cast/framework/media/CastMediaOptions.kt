// Stand-in for Google Cast (play-services-cast-framework, not served): notification and expanded-controller options.
package com.google.android.gms.cast.framework.media

class CastMediaOptions private constructor(
    val notificationOptions: NotificationOptions?,
    val expandedControllerActivityClassName: String?,
) {
    class Builder {
        private var notificationOptions: NotificationOptions? = null
        private var expandedControllerActivityClassName: String? = null
        fun setNotificationOptions(options: NotificationOptions?) = apply { notificationOptions = options }
        fun setExpandedControllerActivityClassName(name: String?) = apply { expandedControllerActivityClassName = name }
        fun build() = CastMediaOptions(notificationOptions, expandedControllerActivityClassName)
    }
}
