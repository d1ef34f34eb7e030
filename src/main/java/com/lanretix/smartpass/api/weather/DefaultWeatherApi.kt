package com.lanretix.smartpass.api.weather

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.HeatstrokeMapper
import com.lanretix.smartpass.api.mapper.RainCloudRadarMapper
import com.lanretix.smartpass.api.mapper.UvMapper
import com.lanretix.smartpass.api.mapper.WeatherForecastMapper
import com.lanretix.smartpass.api.request.GetWeatherUserInfoBody
import com.lanretix.smartpass.api.request.PostDeviceTokenToWeatherBody
import com.lanretix.smartpass.api.request.PostLocationToWeatherBody
import com.lanretix.smartpass.core.model.HeatstrokeData
import com.lanretix.smartpass.core.model.RainCloudRadarData
import com.lanretix.smartpass.core.model.UvData
import com.lanretix.smartpass.core.model.WeatherForecastData
import com.lanretix.smartpass.core.model.WeatherUserInfo

/**
 * Adapts WeatherApiClient to WeatherApi. Every call throws SmartpassApiException unless the server
 * reports status "OK".
 */
internal class DefaultWeatherApi constructor(
    private val client: WeatherApiClient,
) : WeatherApi {

    override suspend fun getWeatherForecast(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): WeatherForecastData {
        val response = client.getWeatherForecast(
            encValue = vtkt,
            latitude = latitude,
            longitude = longitude,
            param = PARAM,
        )
        // A body whose status is not "OK" throws InvalidRequest carrying the HTTP code before any
        // mapping. A null body skips this check and falls through to InvalidResponse below.
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    message = "status = ${body.status} message = ${body.message}",
                    httpCode = response.code(),
                )
            }
        }
        // The mapper receives the HTTP code along with the body. An error response with no parsed
        // body ends here as InvalidResponse, never InvalidRequest.
        return response.body()?.let { body -> WeatherForecastMapper.map(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                httpCode = response.code(),
            )
    }

    override suspend fun getUv(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): UvData {
        val response = client.getUv(
            encValue = vtkt,
            latitude = latitude,
            longitude = longitude,
            param = PARAM,
        )
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    message = "status = ${body.status} message = ${body.message}",
                    httpCode = response.code(),
                )
            }
        }
        return response.body()?.let { body -> UvMapper.map(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                httpCode = response.code(),
            )
    }

    override suspend fun getHeatstroke(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): HeatstrokeData {
        val response = client.getHeatstroke(
            encValue = vtkt,
            latitude = latitude,
            longitude = longitude,
            param = PARAM,
        )
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    message = "status = ${body.status} message = ${body.message}",
                    httpCode = response.code(),
                )
            }
        }
        return response.body()?.let { body -> HeatstrokeMapper.map(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                httpCode = response.code(),
            )
    }

    override suspend fun getRainCloudRadar(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): RainCloudRadarData {
        val response = client.getRainCloudRadar(
            encValue = vtkt,
            latitude = latitude,
            longitude = longitude,
            param = PARAM,
        )
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    message = "status = ${body.status} message = ${body.message}",
                    httpCode = response.code(),
                )
            }
        }
        return response.body()?.let { body -> RainCloudRadarMapper.map(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                httpCode = response.code(),
            )
    }

    override suspend fun sendDeviceTokenToWeather(
        vtkt: String,
        deviceToken: String,
        os: String,
    ) {
        val response = client.postDeviceTokenToWeather(
            PostDeviceTokenToWeatherBody(vtkt, deviceToken, os, null),
        )
        // This client call returns the decoded envelope, not a Response, so no HTTP code is
        // attached to the exception.
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(message = "status = ${response.status}, message = ${response.message}")
        }
    }

    /**
     * Removal posts to the same endpoint as registration, with os left null and remove set to
     * true.
     */
    override suspend fun deleteDeviceTokenInWeather(vtkt: String, deviceToken: String) {
        val response = client.postDeviceTokenToWeather(
            postDeviceTokenToWeatherBody = PostDeviceTokenToWeatherBody(
                vtkt = vtkt,
                deviceToken = deviceToken,
                os = null,
                remove = true,
            ),
        )
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(message = "status = ${response.status}, message = ${response.message}")
        }
    }

    override suspend fun sendLocationToWeather(
        vtkt: String,
        latitude: Double,
        longitude: Double,
        deviceId: String,
    ) {
        val response = client.postLocationToWeather(
            PostLocationToWeatherBody(vtkt, deviceId, latitude, longitude),
        )
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(message = "status = ${response.status}, message = ${response.message}")
        }
    }

    override suspend fun getWeatherUserInfo(vtkt: String): WeatherUserInfo {
        val response = client.getWeatherUserInfo(GetWeatherUserInfoBody(vtkt))
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(message = "status = ${response.status}, message = ${response.message}")
        }
        // Status is checked first, so a null body counts as malformed only when status is "OK".
        // This InvalidResponse carries no HTTP code. An empty device list maps to an empty list.
        return (response.body ?: throw SmartpassApiException.InvalidResponse(NullPointerException("body was null"))).let {
            WeatherUserInfo(
                devices = it.devices.map { device ->
                    WeatherUserInfo.Device(device.deviceId, device.deviceToken)
                },
            )
        }
    }

    companion object {
        /**
         * Sent as the param query value on all four location-based GET calls.
         */
        private const val PARAM = "YOUR_WEATHER_API_KEY"
    }
}
