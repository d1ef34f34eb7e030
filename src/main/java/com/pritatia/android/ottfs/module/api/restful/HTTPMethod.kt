package com.pritatia.android.ottfs.module.api.restful

/**
 * The HTTP methods a REST call can use.
 */
enum class HTTPMethod {
    GET,
    POST,
    PUT,
    DELETE,
}
