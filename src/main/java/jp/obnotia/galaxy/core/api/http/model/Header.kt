package jp.obnotia.galaxy.core.api.http.model

/**
 * Helper class models an HTTP header.
 * @param name HTTP header name.
 * @param value HTTP header value.
 */
data class Header(val name: String, val value: String)
