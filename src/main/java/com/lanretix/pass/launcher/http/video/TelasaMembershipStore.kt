/*
 * Holds one process-wide membership status in memory behind a lazily created singleton. A null
 * membership or null account_status means a request is needed, and only "1" counts as member.
 */
package com.lanretix.pass.launcher.http.video

class TelasaMembershipStore {
    /** 会員ステータス */
    var membership: TelasaMembership? = null

    /** 保存クリア */
    fun clear() {
        this.membership = null
    }

    /** テラサ会員か */
    fun isMember() = membership?.account_status == "1"

    /** APIの会員ステータスリクエストが必要か */
    fun needRequest() = membership?.account_status == null

    companion object {
        private var instance: TelasaMembershipStore? = null
        fun getInstance() : TelasaMembershipStore {
            if(instance == null) {
                // The second check inside the lock stops two threads that both saw null from
                // creating separate instances.
                synchronized(this) {
                    if (instance == null) {
                        instance = TelasaMembershipStore()
                    }
                }
            }
            return instance!!
        }
    }
}
