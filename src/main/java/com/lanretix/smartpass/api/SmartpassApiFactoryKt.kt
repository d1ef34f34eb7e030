/*
 * Creates the Retrofit converter that encodes and decodes bodies as application/json, using the
 * configuration of the supplied kotlinx.serialization Json.
 */
@file:JvmName("SmartpassApiFactoryKt")

package com.lanretix.smartpass.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@OptIn(ExperimentalSerializationApi::class)
fun createConverterFactory(json: Json): Converter.Factory =
    json.asConverterFactory(
        "application/json".toMediaType(),
    )
