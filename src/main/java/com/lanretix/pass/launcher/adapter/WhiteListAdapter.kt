/*
 * Keeps the latest whitelist response in memory and refreshes it from the repository. Construction
 * starts the first load. load() fetches on the injected dispatcher and stores the result back on
 * the main thread. The isLoading flag drops any call that arrives while a fetch is running.
 */
package com.lanretix.pass.launcher.adapter

import com.lanretix.pass.launcher.http.xml.WhiteListRepository
import com.lanretix.pass.launcher.http.xml.WhiteListResponse
import com.lanretix.smartpass.api.ApiResult
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ホワイトリストの情報
 */
@Singleton
class WhiteListAdapter @Inject constructor(
    private val repository: WhiteListRepository,
    @Named("dispatcher_default_io") private val dispatcher: CoroutineDispatcher

) {
    /**
     * データ取得コルーチンのロード中を示すフラグ
     */
    private var isLoading: Boolean = false

    /**
     * Main.immediate keeps the isLoading and response updates on the main thread, and
     * SupervisorJob stops one failed launch from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        load()
    }

    /**
     * 保持しているホワイトリスト取得
     */
    var response: WhiteListResponse? = null

    /**
     * ホワイトリストのロード
     */
    fun load() {

        // すでにロード中の場合ここで処理を抜ける
        if (this.isLoading)
            return


        isLoading = true

        scope.launch {

            when (val newXml = withContext(dispatcher) {
                repository.loadWhiteListResponse()
            }) {

                is ApiResult.Success -> {
                    // On error the previous response is kept, so readers may see stale data or
                    // null.
                    this@WhiteListAdapter.response = newXml.data

                }
                is ApiResult.Error ->
                    Unit
            }

            // ロード中状態を解除
            this@WhiteListAdapter.isLoading = false
        }
    }
}
