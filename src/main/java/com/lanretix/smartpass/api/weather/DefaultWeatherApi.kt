/*
 * Implements WeatherApi on top of WeatherApiClient, turning each server reply into a domain model
 * or throwing a SmartpassApiException. The four location reads share one shape. Each calls the
 * client with a fixed relative path, the coordinates and the apikey, rejects a body whose status
 * is not "OK", then passes the HTTP code and body to the matching mapper. The device-token,
 * location and user-info calls post a request body and check the status field of the parsed reply
 * directly. No state is kept between calls apart from the injected client.
 */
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

internal class DefaultWeatherApi constructor(
    private val client: WeatherApiClient,
) : WeatherApi {

    override suspend fun getWeatherForecast(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): WeatherForecastData {
        // The client takes the endpoint as a URL relative to the weather base URL; it has no
        // parameter for vtkt.
        val response = client.getWeatherForecast(
            url = FORECAST_PATH,
            lat = latitude,
            lon = longitude,
            apiKey = PARAM,
        )
        // The status check runs before mapping, so a body whose status is anything other than "OK"
        // throws InvalidRequest carrying the HTTP code and never reaches the mapper. A null body
        // skips this block and is reported below instead.
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    desc = "status = ${body.status} message = ${body.message}",
                    statusCode = response.code(),
                )
            }
        }
        // Only a null body reaches the elvis branch, because a non-OK body has already thrown
        // here. The mapper receives response.code() together with the body.
        return response.body()?.let { body -> WeatherForecastMapper(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                statusCode = response.code(),
            )
    }

    override suspend fun getUv(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): UvData {
        // The client takes the endpoint as a URL relative to the weather base URL; it has no
        // parameter for vtkt.
        val response = client.getUv(
            url = UV_PATH,
            lat = latitude,
            lon = longitude,
            apiKey = PARAM,
        )
        // Same order as the forecast call: a non-OK status throws before UvMapper sees the body.
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    desc = "status = ${body.status} message = ${body.message}",
                    statusCode = response.code(),
                )
            }
        }
        return response.body()?.let { body -> UvMapper(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                statusCode = response.code(),
            )
    }

    override suspend fun getHeatstroke(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): HeatstrokeData {
        // The client takes the endpoint as a URL relative to the weather base URL; it has no
        // parameter for vtkt.
        val response = client.getHeatstroke(
            url = HEATSTROKE_PATH,
            lat = latitude,
            lon = longitude,
            apiKey = PARAM,
        )
        // A non-OK status throws here, so HeatstrokeMapper only ever receives bodies reporting
        // "OK".
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    desc = "status = ${body.status} message = ${body.message}",
                    statusCode = response.code(),
                )
            }
        }
        return response.body()?.let { body -> HeatstrokeMapper(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                statusCode = response.code(),
            )
    }

    override suspend fun getRainCloudRadar(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): RainCloudRadarData {
        // The client takes the endpoint as a URL relative to the weather base URL; it has no
        // parameter for vtkt.
        val response = client.getRainCloudRadar(
            url = RAIN_CLOUD_RADAR_PATH,
            lat = latitude,
            lon = longitude,
            apiKey = PARAM,
        )
        // A non-OK status throws here, before RainCloudRadarMapper sees the body.
        response.body()?.let { body ->
            if (body.status != "OK") {
                throw SmartpassApiException.InvalidRequest(
                    desc = "status = ${body.status} message = ${body.message}",
                    statusCode = response.code(),
                )
            }
        }
        return response.body()?.let { body -> RainCloudRadarMapper(response.code(), body) }
            ?: throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("response was null"),
                statusCode = response.code(),
            )
    }

    /**
     * The positional arguments map to vtkt, deviceId, deviceToken, os and deleteToken, the order
     * named in unregisterDeviceToken. Registration therefore sends the token twice, sends type as
     * os and sends deleteToken as null.
     */
    override suspend fun registerDeviceToken(
        vtkt: String,
        type: String,
        token: String,
    ) {
        // The push token also serves as this device's id on the weather server.
        val response = client.postDeviceTokenToWeather(
            PostDeviceTokenToWeatherBody(vtkt, token, token, type, null),
        )
        // The client returns the parsed reply itself rather than an HTTP response, so this
        // exception carries no status code, unlike the four GET calls.
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(desc = "status = ${response.status}, message = ${response.message}")
        }
    }

    /**
     * Removal posts to the same endpoint as registration, with no token and delete_token set to
     * true.
     */
    override suspend fun unregisterDeviceToken(vtkt: String, type: String) {
        val response = client.postDeviceTokenToWeather(
            body = PostDeviceTokenToWeatherBody(
                vtkt = vtkt,
                deviceId = "",
                deviceToken = null,
                os = type,
                deleteToken = true,
            ),
        )
        // Removal is treated as failed on the same rule as registration: any status other than
        // "OK" throws.
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(desc = "status = ${response.status}, message = ${response.message}")
        }
    }

    override suspend fun postLocation(
        vtkt: String,
        lat: Double,
        lon: Double,
        deviceId: String,
    ) {
        // The arguments follow the order vtkt, deviceId, lat, lon, and the caller's deviceId is
        // passed through unchanged.
        val response = client.postLocationToWeather(
            PostLocationToWeatherBody(vtkt, deviceId, lat, lon),
        )
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(desc = "status = ${response.status}, message = ${response.message}")
        }
    }

    override suspend fun getWeatherUserInfo(vtkt: String): WeatherUserInfo {
        val response = client.getWeatherUserInfo(GetWeatherUserInfoBody(vtkt))
        // Status is checked first, so a non-OK reply throws InvalidRequest even when it also
        // carries a body.
        if (response.status != "OK") {
            throw SmartpassApiException.InvalidRequest(desc = "status = ${response.status}, message = ${response.message}")
        }
        // A reply with status "OK" but no body becomes InvalidResponse wrapping a
        // NullPointerException, with no status code. Each device keeps its id and token, and mapTo
        // fills a new ArrayList, so a user with zero devices yields an empty list rather than an
        // error.
        return (response.body ?: throw SmartpassApiException.InvalidResponse(NullPointerException("body was null"))).let {
            WeatherUserInfo(
                devices = it.devices.mapTo(ArrayList()) { device ->
                    WeatherUserInfo.Device(device.deviceId, device.deviceToken)
                },
            )
        }
    }

    companion object {
        /**
         * Sent as the apikey query value on all four location-based GET calls.
         */
        private const val PARAM = "YOUR_WEATHER_API_KEY"

        /**
         * The client resolves each path against the weather base URL, and each path selects one of
         * the four wxdata endpoints used by the GET methods above.
         */
        private const val FORECAST_PATH = "wxdata/forecast"
        private const val UV_PATH = "wxdata/uv"
        private const val HEATSTROKE_PATH = "wxdata/heatstroke"
        private const val RAIN_CLOUD_RADAR_PATH = "wxdata/raincloudradar"
    }
}
