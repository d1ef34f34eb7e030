/*
 * Declares an internal class that has no members.
 */
package com.lanretix.smartpass.api.mapper

internal class KddiNoticeResponseParser
