package com.zalleto.karuta.playback.sdk

/**
 * Names of the API interceptors in Koin; RetrofitServiceFactory gets them in the order
 * InterceptorListFactory lists.
 */
enum class InterceptorQualifier {
    DECRYPTION,
    ENCRYPTION,
    DEFAULT_API_ERROR,
    LOGGING,
    SPECIAL_PARAMETER,
    AUTHORIZATION,
    ENTRY_POINT,
}
