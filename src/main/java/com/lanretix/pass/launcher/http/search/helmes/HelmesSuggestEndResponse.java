/*
 * Decodes the reply to a suggestion-selection report, which echoes the word and tracer ID
 * alongside the base error fields.
 */
package com.lanretix.pass.launcher.http.search.helmes;

import com.google.gson.annotations.SerializedName;

public class HelmesSuggestEndResponse extends HelmesSearchApiResponse {

    @SerializedName(value = "w")
    public String mQuery;

    @SerializedName(value = "tr")
    public String mTracerId;
}
