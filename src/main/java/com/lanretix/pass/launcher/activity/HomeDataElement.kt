/*
 * Holds one home-screen frame's data together with its slot and the app-status condition under
 * which it shows. setValue resets the slot, and updateIfRequesting then accepts a loaded value
 * only while the status is Requesting. getValue returns null while the frame is hidden for the
 * current app status.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.app.AppRepository

data class HomeDataElement<T>(
    val order: FrameOrder,
    val visibility: FrameVisibility
) {

    private var value: T? = null
    private var status = Status.None

    fun getValue(): T? {
        return if (isVisible())
            value
        else
            null
    }

    fun setValue(value: T? = null, status: Status? = null) {
        this.value = value
        // With no explicit status, visibility picks the status. For example, a SmpsOnly frame
        // while isSmps() is false gets None, so updateIfRequesting later refuses its data.
        this.status = status ?: if (isVisible())
            Status.Requesting
        else
            Status.None
    }

    fun isVisible(): Boolean {
        return when (visibility) {
            FrameVisibility.All -> true
            FrameVisibility.SmpsOnly -> AppRepository.AppStatus.isSmps()
            FrameVisibility.NotSmps -> !AppRepository.AppStatus.isSmps()
            FrameVisibility.UqOnly -> AppRepository.AppStatus.isUq()
        }
    }

    fun updateIfRequesting(value: T?): Boolean {
        // Only the first value after setValue is taken. Once the status is Update, further calls
        // return false until setValue resets it.
        if (status == Status.Requesting) {
            this.value = value
            status = Status.Update
            return true
        }
        return false
    }

    enum class FrameVisibility {
        All,
        SmpsOnly,
        NotSmps,
        UqOnly,
    }

    /**
     * layoutId ties each frame to one child view id in the home layout.
     */
    enum class FrameOrder(val layoutId: Int) {
        GlobalNavigation(R.id.child1),
        Notices(R.id.child2),
        Banner(R.id.child3),
        Point(R.id.child4),
        DailyContents(R.id.child5),
        EntertainmentSpecial(R.id.child6),
        BannerUq(R.id.child7),
        RecommendationPersonSmps(R.id.child8),
        RecommendationPersonOther(R.id.child9),
        EntertainmentMagazine(R.id.child10),
        EntertainmentVideo(R.id.child11),
        EntertainmentMusic(R.id.child12),
        Shopping(R.id.child13),
        FooterView(R.id.child14),
    }

    enum class Status {
        None,
        Requesting,
        Update,
        Done
    }
}
