package com.lanretix.pass.launcher.common

import com.lanretix.smartpass.core.model.ReproRemoteConfigBannerData
import io.repro.android.remoteconfig.RemoteConfigValue
import kotlinx.serialization.json.JsonObject

/**
 * A singleton mapper to parse raw payloads into a list of [ReproRemoteConfigBannerData].
 *
 * Each JSON string is decoded into an individual [ReproRemoteConfigBannerData] object.
 *
 * The presence of the required field ("rotation_banner") is checked with [containsKey]
 * before attempting deserialization, so only payloads with the intended structure are decoded.
 *
 * Payloads whose image URL is not http(s), or whose link URL is neither http(s) nor
 * smps-app, will be discarded.
 *
 * Payloads containing empty values in any required element will be discarded.
 */
object ReproRemoteConfigBannerDataMapper :
    Function1<Collection<RemoteConfigValue>, ArrayList<ReproRemoteConfigBannerData>> {

    /**
     * Delegates so the object can be passed wherever a function from config values to a banner
     * list is expected.
     */
    override operator fun invoke(values: Collection<RemoteConfigValue>) = parseBanners(values = values)

    /**
     * Parses a collection of [RemoteConfigValue] objects into a list of [ReproRemoteConfigBannerData].
     *
     * This method filters and decodes raw JSON payloads, ensuring that only valid objects
     * containing the required root key are processed.
     *
     * @param values The collection of config values received from the configuration provider.
     * @return A list of successfully parsed [ReproRemoteConfigBannerData] objects. Malformed
     * entries or missing required fields are omitted from the resulting list.
     */
    internal fun parseBanners(values: Collection<RemoteConfigValue>) = arrayListOf<ReproRemoteConfigBannerData>()
        .apply {
            // Each return@forEach or return@let below drops only the current value; later values
            // are still parsed.
            values.forEach { value ->
                value
                    ?.asString()
                    ?.takeIf(String::isNotBlank)
                    ?.let { payload ->
                        (runCatching { json.parseToJsonElement(string = payload) }.getOrNull() as? JsonObject)
                            ?.containsKey(key = "rotation_banner")
                            ?.takeIf { it }
                            ?: return@forEach

                        // The payload was already parsed once to confirm it is a JSON object with
                        // rotation_banner. A decode failure here, such as a missing or mistyped
                        // field, drops the entry; unknown keys are ignored by json.
                        runCatching {
                            json.decodeFromString<ReproRemoteConfigBannerData>(
                                string = payload,
                            )
                        }
                            .getOrNull()
                            ?.run {
                                reproBanner.apply {
                                    arrayOf(rbAlt, rbDescription, rbImageUrl, rbUrl).forEach {
                                        // Checked with isEmpty, so a whitespace-only field passes.
                                        if (it.isEmpty()) return@let
                                    }

                                    arrayOf(rbImageUrl).all {
                                        // A URL without a scheme, such as a relative path, yields
                                        // a null scheme and is rejected.
                                        it.isSchemeAllowed(setOf("http", "https"))
                                    }.takeIf { it } ?: return@let

                                    arrayOf(rbUrl).all {
                                        // The link may also use smps-app; the image may not.
                                        it.isSchemeAllowed(setOf("http", "https")) ||
                                            it.isSchemeAllowed(setOf("smps-app"))
                                    }.takeIf { it } ?: return@let

                                    // Adds the whole decoded object, not reproBanner, and only
                                    // after every check passed.
                                    add(element = this@run)
                                }
                            }
                    }
            }
        }
}
