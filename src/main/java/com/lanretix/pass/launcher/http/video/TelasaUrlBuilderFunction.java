/*
 * Adapts four static URL routines of TelasaRequest to Kotlin's Function2. A captured request and
 * integer index are passed along with the two URLBuilder arguments that invoke receives. The kind
 * field picks the routine, and the routine's result is returned unchanged.
 */
package com.lanretix.pass.launcher.http.video;

import io.ktor.http.URLBuilder;

import kotlin.jvm.functions.Function2;

public final class TelasaUrlBuilderFunction implements Function2 {
    public final int kind;
    public final TelasaRequest request;
    public final int index;

    public TelasaUrlBuilderFunction(TelasaRequest request, int index, int kind) {
        this.kind = kind;
        this.request = request;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Kind 0 selects detail, 1 series and 2 related; 3 and every other value select the
        // trailer URL.
        switch (this.kind) {
            case 0:
                // Both arguments are cast to URLBuilder, so a mismatched type fails with
                // ClassCastException.
                return TelasaRequest.configureVideoDetailUrl(this.request, this.index, (URLBuilder) p0, (URLBuilder) p1);
            case 1:
                return TelasaRequest.configureVideoSeriesUrl(this.request, this.index, (URLBuilder) p0, (URLBuilder) p1);
            case 2:
                return TelasaRequest.configureVideoRelatedUrl(this.request, this.index, (URLBuilder) p0, (URLBuilder) p1);
            default:
                return TelasaRequest.configureVideoTrailerUrl(this.request, this.index, (URLBuilder) p0, (URLBuilder) p1);
        }
    }
}
