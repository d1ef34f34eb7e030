/*
 * Adapts six static header routines of TelasaRequest to Kotlin's Function1, so one class can act
 * as the headers block for several request types. The kind field chooses the routine. The request
 * builder and string value are captured at construction and passed along with the HeadersBuilder
 * that arrives in invoke. Each call returns whatever the chosen routine returns.
 */
package com.lanretix.pass.launcher.http.video;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.HeadersBuilder;

import kotlin.jvm.functions.Function1;

public final class TelasaHeaderFunction implements Function1 {
    public final int kind;
    public final HttpRequestBuilder requestBuilder;
    public final String value;

    public TelasaHeaderFunction(HttpRequestBuilder requestBuilder, String value, int kind) {
        this.kind = kind;
        this.requestBuilder = requestBuilder;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kind 0 selects video detail, 1 series, 2 related, 3 token and 4 trailer; 5, negatives
        // and any other value fall to batch query.
        switch (this.kind) {
            case 0:
                // The argument is cast to HeadersBuilder, so passing any other type throws
                // ClassCastException.
                return TelasaRequest.configureVideoDetailHeaders(this.requestBuilder, this.value, (HeadersBuilder) p0);
            case 1:
                return TelasaRequest.configureVideoSeriesHeaders(this.requestBuilder, this.value, (HeadersBuilder) p0);
            case 2:
                return TelasaRequest.configureVideoRelatedHeaders(this.requestBuilder, this.value, (HeadersBuilder) p0);
            case 3:
                return TelasaRequest.configureTokenHeaders(this.requestBuilder, this.value, (HeadersBuilder) p0);
            case 4:
                return TelasaRequest.configureVideoTrailerHeaders(this.requestBuilder, this.value, (HeadersBuilder) p0);
            default:
                return TelasaRequest.configureBatchQueryHeaders(this.requestBuilder, this.value, (HeadersBuilder) p0);
        }
    }
}
