/*
 * Maps each response's environment entities to EnvironmentInfo and forwards the list downstream.
 * Null data becomes an empty list. Each endpoint JSON string is parsed by Gson into the
 * StringMapTypeToken type.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

class ResponseMappingCollector(private val downstream: FlowCollector<List<EnvironmentInfo>>) : FlowCollector<DefaultEntity<List<EnvironmentEntity>>> {

    override suspend fun emit(value: DefaultEntity<List<EnvironmentEntity>>) {
        downstream.emit(value.data.orEmpty().map { item ->
            EnvironmentInfo(
                item.name,
                item.env,
                Gson().fromJson(item.endpoint, StringMapTypeToken().type)
            )
        })
    }
}
