/*
 * Relays three in-process broadcast actions to a Callback, with each matching Intent calling one
 * Callback method. Creating the bus registers it with LocalBroadcastManager at once, so it
 * receives events until unregister is called. The companion builds Intents for those same action
 * strings, so senders and this receiver stay in step. isRegister keeps register from adding the
 * filter twice; unregister clears the flag and detaches, and register may be called again
 * afterwards.
 */
package jp.obnotia.galaxy.core.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * GalaxyEventBusはローカル(プロセス内)でのメッセージを受け取るインターフェースを提供する。
 *
 * WebのpostMessage的な機能を提供
 */
class GalaxyEventBus(context: Context, var callback: Callback) : BroadcastReceiver() {

    companion object {
        const val NOTIFICATION_ACTION: String = "jp.obnotia.galaxy.core.broadcast.receiver.update.notification"
        fun notificationEvent(): Intent {
            return Intent(NOTIFICATION_ACTION)
        }

        const val SERVICE_LIST_ACTION: String = "jp.obnotia.galaxy.core.broadcast.receiver.update.servicelist"
        fun serviceListEvent(): Intent {
            return Intent(SERVICE_LIST_ACTION)
        }

        const val SNP_LINE_ACTION: String = "jp.obnotia.galaxy.snp.broadcast.receiver.update.lines"
        fun snpLinesEvent(): Intent {
            return Intent(SNP_LINE_ACTION)
        }
    }

    /**
     * Takes the application context, so the process-wide manager keeps no reference to the Context
     * passed in, such as an Activity.
     */
    val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)

    var isRegister = false

    init {
        register()
    }

    /**
     * このReceiverを解除する
     */
    fun unregister() {
        isRegister = false
        this.manager.unregisterReceiver(this)
    }

    /**
     * このReceiverを登録する
     */
    fun register() {
        // Returns early so a repeated call does not register this receiver a second time with the
        // same filter.
        if (this.isRegister) {
            return
        }
        this.isRegister = true

        val filter = IntentFilter().apply {
            addAction(NOTIFICATION_ACTION)
            addAction(SERVICE_LIST_ACTION)
            addAction(SNP_LINE_ACTION)
        }

        manager.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null Intent, or one with no action, is ignored without touching the callback.
        val action = intent?.action ?: return

        if (NOTIFICATION_ACTION == action) {
            callback.onUpdateNotification()
        }

        if (SERVICE_LIST_ACTION == action) {
            callback.onUpdateServiceList()
        }

        if (SNP_LINE_ACTION == action) {
            callback.onUpdateSnpLines()
        }
    }

    interface Callback {
        fun onUpdateNotification()
        fun onUpdateServiceList()
        fun onUpdateSnpLines()
    }
}
