/*
 * Wraps TelasaRequest's token and batch-query URL routines as a Kotlin Function2 that captures
 * only the request.
 */
package com.lanretix.pass.launcher.http.video;

import io.ktor.http.URLBuilder;

import kotlin.jvm.functions.Function2;

public final class TelasaUrlFunction implements Function2 {
    public final int kind;
    public final TelasaRequest request;

    public TelasaUrlFunction(TelasaRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Kind 0 selects the token URL; every other value selects the batch query.
        switch (this.kind) {
            case 0:
                return TelasaRequest.configureTokenUrl(this.request, (URLBuilder) p0, (URLBuilder) p1);
            default:
                return TelasaRequest.configureBatchQueryUrl(this.request, (URLBuilder) p0, (URLBuilder) p1);
        }
    }
}
