/*
 * Fetches side menu data from the API on the injected dispatcher and keeps a JSON copy in app
 * preferences after each successful fetch. On success the response is copied into SideMenuCache,
 * encoded and stored, and the response itself is returned. When the request throws, the stored
 * JSON is decoded, mapped back into SideMenuData and returned as a success. Only when no usable
 * cache exists does the caller receive an error, so one fetch must succeed before the fallback can
 * work.
 */
package com.lanretix.smartpass.sidemenu

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.SideMenuData
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.preferences.AppPreferences

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class DefaultSideMenuRepository @Inject constructor(
    private val appPrefs: AppPreferences,
    private val api: SmartpassApi,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : SideMenuRepository {

    /**
     * Lenient decoder, so stored JSON with keys that SideMenuCache lacks still decodes instead of
     * falling through to the error result.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * A Success result may hold cached data from an earlier call when the network request failed,
     * so Success does not guarantee fresh data.
     */
    override suspend fun getSideMenuData(
        accountId: String
    ): ApiResult<SideMenuData> = withContext(dispatcher) {
        runCatching {
            // An empty accountId selects the overload without an account: "" calls getSideMenu(),
            // while "42" calls getSideMenu("42").
            if (accountId.isEmpty()) {
                api.getSideMenu()
            } else {
                api.getSideMenu(accountId)
            }
        }.fold(
            onFailure = { error ->
                // Fall back to the last cached side menu when the request fails
                val cache = appPrefs.getSideMenuJson()?.let { cacheData ->
                    runCatching {
                        // A corrupt or incompatible cache string becomes null here, so it is
                        // handled like a missing cache and the original request error is reported.
                        json.decodeFromString(SideMenuCache.serializer(), cacheData)
                    }.getOrNull()
                }?.let { cache ->
                    SideMenuData(
                        banners = cache.banners.mapTo(ArrayList()) { it ->
                            SideMenuData.Banner(
                                text = it.text,
                                imageUrl = ImageUrl(
                                    light = it.imageUrl.light,
                                    dark = it.imageUrl.dark
                                ),
                                url = it.url,
                                targetMemberStatuses = it.targetMemberStatuses
                            )
                        },
                        sections = cache.sections.mapTo(ArrayList()) { it ->
                            SideMenuData.Section(
                                title = it.title,
                                targetLoginStatus = it.targetLoginStatus,
                                items = it.items.mapTo(ArrayList()) {
                                    // Rebuilds each item field by field from the cache model; this
                                    // mirrors the mapping in the success branch, so both mappings
                                    // must change together when a field is added.
                                    SideMenuData.Item(
                                        iconUrl = ImageUrl(
                                            light = it.iconUrl.light,
                                            dark = it.iconUrl.dark
                                        ),
                                        text = it.text,
                                        url = it.url
                                    )
                                }
                            )
                        }
                    )
                }
                if (cache != null) {
                    // The request error is dropped and the cached menu is returned in its place.
                    ApiResult.Success(cache)
                } else {
                    // API exceptions pass through unchanged, and any other throwable is wrapped in
                    // Unknown, so callers only handle SmartpassApiException.
                    when (error) {
                        is SmartpassApiException -> ApiResult.Error(error)
                        else -> ApiResult.Error(
                            SmartpassApiException.Unknown(error)
                        )
                    }
                }
            },
            onSuccess = { res ->
                val cache = SideMenuCache(
                    banners = res.banners.map {
                        // Field-by-field copy into the serializable cache model, the reverse of
                        // the fallback mapping above.
                        SideMenuCache.Banner(
                            text = it.text,
                            imageUrl = SideMenuCache.ImageUrl(
                                light = it.imageUrl.light,
                                dark = it.imageUrl.dark
                            ),
                            url = it.url,
                            targetMemberStatuses = it.targetMemberStatuses
                        )

                    },
                    sections = res.sections.map {
                        SideMenuCache.Section(
                            title = it.title,
                            targetLoginStatus = it.targetLoginStatus,
                            items = it.items.map {
                                SideMenuCache.Item(
                                    text = it.text,
                                    iconUrl = SideMenuCache.ImageUrl(
                                        light = it.iconUrl.light,
                                        dark = it.iconUrl.dark
                                    ),
                                    url = it.url
                                )
                            }
                        )
                    }
                )

                runCatching {
                    // If encoding fails, the fresh response is still returned, and the previously
                    // stored JSON stays as it was.
                    json.encodeToString(SideMenuCache.serializer(), cache)
                }.onSuccess {
                    // Overwrites the stored JSON, so the cache always holds the latest response
                    // that encoded without error.
                    appPrefs.setSideMenuJson(it)
                }

                ApiResult.Success(res)
            }
        )
    }
}
