package com.obbedex.bvott.cast

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.obbedex.bvott.cast.core.error.CastException
import com.obbedex.bvott.cast.core.model.BVOTTCastMetaData
import com.obbedex.bvott.cast.core.model.BVOTTCastOptions
import com.obbedex.bvott.cast.core.model.CastState
import kotlinx.coroutines.flow.Flow
import org.json.JSONException

/**
 * 이 인터페이스는 Cast 기능을 수행하는 컴포넌트에 대한 추상화를 정의합니다.
 * 초기화, 이벤트 구독, 연결 관리 등의 기본 메서드를 포함합니다.
 */
interface BVOTTCoreCastComponent {

    /**
     * Cast 기능을 초기화합니다.
     *
     * @param options 고유 설정 객체
     */
    @Throws(JSONException::class)
    fun initialize(options: BVOTTCastOptions, timeMs: Long? = null)

    /**
     * Cast 연결 여부를 확인합니다.
     *
     * @return 연결되어 있으면 true, 아니면 false
     */
    fun isConnected(): Boolean

    /**
     * Cast 버튼을 미디어 라우터와 연결합니다.
     *
     * @param button 연결할 MediaRouteButton
     */
    fun attachRouteButton(context: Context, button: MediaRouteButton): Boolean

    // 이벤트 구독 함수들

    /**
     * Cast 에러를 관찰합니다.
     */
    fun observeErrors(): Flow<CastException?>

    /**
     * Cast 상태를 관찰합니다.
     */
    fun observeCastState(): Flow<CastState>

    /**
     * Cast 메타데이터를 관찰합니다.
     */
    fun observeMetadata(): Flow<BVOTTCastMetaData?>
}
