/*
 * Reads every Repro remote config value and maps the values into banner data. Any thrown error,
 * including one from the mapper, becomes ApiResult.Error with SmartpassApiException.Unknown.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.ReproRemoteConfigBannerDataMapper
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ReproRemoteConfigBannerData
import io.repro.android.Repro
import io.repro.android.remoteconfig.RemoteConfigValue
import javax.inject.Inject

class DefaultReproRemoteConfigRepository @Inject constructor() : ReproRemoteConfigRepository {
    override fun getBannerList(): ApiResult<List<ReproRemoteConfigBannerData>> {
        return try {
            // Only the map's values reach the mapper, and the config keys are dropped.
            val banners: Collection<RemoteConfigValue> = Repro.getRemoteConfig().allValues.values
            ApiResult.Success(ReproRemoteConfigBannerDataMapper.parseBanners(banners))
        } catch (t: Throwable) {
            ApiResult.Error(SmartpassApiException.Unknown(cause = t))
        }
    }

    companion object
}
