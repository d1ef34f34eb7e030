/*
 * Builds a RetrofitServiceFactory for Koin by resolving seven ApiInterceptor instances, each by
 * its own InterceptorQualifier name, and passing them in as one list; the ParametersHolder is not
 * read.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin の single 定義です。各インターセプターを解決し、RetrofitServiceFactory を生成します。
 */
object InterceptorListFactory : (Scope, ParametersHolder) -> RetrofitServiceFactory {

    override fun invoke(scope: Scope, holder: ParametersHolder): RetrofitServiceFactory {
        // The list keeps the order written here, and Koin's get throws if any of these qualifiers
        // has no definition in the scope.
        return RetrofitServiceFactory(
            listOf(
                scope.get<ApiInterceptor>(named(InterceptorQualifier.DECRYPTION)),
                scope.get<ApiInterceptor>(named(InterceptorQualifier.LOGGING)),
                scope.get<ApiInterceptor>(named(InterceptorQualifier.ENCRYPTION)),
                scope.get<ApiInterceptor>(named(InterceptorQualifier.DEFAULT_API_ERROR)),
                scope.get<ApiInterceptor>(named(InterceptorQualifier.AUTHORIZATION)),
                scope.get<ApiInterceptor>(named(InterceptorQualifier.SPECIAL_PARAMETER)),
                scope.get<ApiInterceptor>(named(InterceptorQualifier.ENTRY_POINT))
            )
        )
    }
}
