package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

/**
 * 환경 설정 정보를 담는 데이터 클래스
 *
 * @property name 환경의 이름
 * @property env 환경의 식별자
 * @property endpointInfo 엔드포인트 정보 맵
 */
data class EnvironmentInfo(
    @SerializedName("name") val name: String,
    @SerializedName("env") val env: String,
    @SerializedName("endpoint_info") val endpointInfo: Map<String, String>
)
