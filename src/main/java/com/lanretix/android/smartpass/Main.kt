package com.lanretix.android.smartpass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.dispatch2.DispatchRunnable
import dagger.hilt.android.AndroidEntryPoint

/**
 * ランチャーから起動されるアクティビティ.
 *
 * 起動 Intent (scheme extra またはデータ, extra_is_push) をバージョンチェック画面
 * (CheckVersionActivity) に引き継いで終了する.
 */
@AndroidEntryPoint
class Main : Hilt_Main() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 起動処理が終わってから引き継ぐ
        Handler(Looper.getMainLooper()).post(DispatchRunnable(this, 18))
    }
}
