package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.flowOf

/**
 * 콘텐츠 ID에 대한 요청, 라이선스, 곡 정보 Flow를 차례로 구성하는 함수
 */
suspend fun PlaylistRepository.filteredContentFlow(service: String, contentId: String): Flow<*> {
    // 비교 결과는 사용되지 않음
    service == contentId
    // Seeds the chain with a single-value flow of the stored ignore-media-license list.
    val source = flowOf(localDataSource.storage.ignoreMediaLicenseList())
    val requestFlow = FlowKt.s(
        BuildRequestFlow(
            this@filteredContentFlow, contentId, null
        ),
        source
    )
    val licenseFlow = FlowKt.s(
        LicenseFetchLambda(
            this@filteredContentFlow, contentId, null
        ),
        requestFlow
    )
    return FlowKt.s(SongInfoFlowBuilder(this@filteredContentFlow, null), licenseFlow)
}
