package com.normetor.player.download.downloader.data.error;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.H;

/**
 * Codes 0 to 3 are response handling problems, 400 to 503 match HTTP status codes, and 1000 and
 * above are service-specific refusals.
 */
public enum ServerResponseErrorType {
    UNKNOWN_ERROR(0),
    PARSE_ERROR(1),
    EMPTY_RESPONSE(2),
    RESPONSE_HEADER_DATE_INCONSISTENT_ERROR(3),
    BAD_REQUEST(400),
    LOGIN_REQUIRED(401),
    NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405),
    TOO_MANY_REQUESTS(429),
    INTERNAL_SERVER_ERROR(500),
    NOT_IMPLEMENTED(501),
    SERVICE_UNAVAILABLE(503),
    UNAUTHORIZED_TO_PLAY(1000),
    NOT_DOWNLOADABLE(1001),
    STREAMING_DEVICE_LIMIT_REACHED(1002),
    AREA_RESTRICTED(1003),
    DOWNLOAD_LIMIT_REACHED(1004);
    
    /**
     * Maps each code to its constant. It is filled once, in declaration order.
     */
    private static final Map<Integer, ServerResponseErrorType> map;
    private final int code;
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    static {
        ServerResponseErrorType[] values = values();
        int capacity = H.d(values.length);
        // Capacity never drops below 16, even for a short enum.
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap<Integer, ServerResponseErrorType> linkedHashMap = new LinkedHashMap<>(capacity);
        // Codes must stay unique, because a duplicate code would replace the earlier constant in
        // the map.
        for (ServerResponseErrorType serverResponseErrorType : values) {
            linkedHashMap.put(Integer.valueOf(serverResponseErrorType.code), serverResponseErrorType);
        }
        map = linkedHashMap;
    }

    ServerResponseErrorType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
