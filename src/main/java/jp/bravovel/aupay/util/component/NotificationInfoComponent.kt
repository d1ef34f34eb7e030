/*
 * Decides whether to notify by comparing an ID held in memory with the last ID saved to
 * SharedPreferences. setNotificationId puts the ID in a companion field that all instances share,
 * isNotify compares it, saveNotificationId persists it, and clearNotificationId empties the stored
 * value.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import android.text.TextUtils
import jp.bravovel.aupay.util.extension.string
import org.koin.core.component.inject
import timber.log.Timber

class NotificationInfoComponent : BaseComponent() {

    class NotificationId(sharedPreferences: SharedPreferences) {
        var notificationId by sharedPreferences.string()
    }

    private val notificationId by inject<NotificationId>()

    private fun loadNotificationId(): NotificationId = notificationId

    fun clearNotificationId() {
        Timber.d("clearNotificationId")
        notificationId.notificationId = ""
    }

    /**
     * With currentId "42" and stored "41" this returns true, and after saveNotificationId it
     * returns false; an empty currentId gives false.
     */
    fun isNotify(): Boolean =
        !TextUtils.isEmpty(currentId) &&
                loadNotificationId().notificationId !=
                currentId

    fun saveNotificationId() {
        Timber.d("saveNotificationId")
        notificationId.notificationId = currentId
    }

    fun setNotificationId(id: String) =
        Timber.d("setNotificationId: $id")
            .also { currentId = id }

    companion object {
        private var currentId: String = ""
    }
}
