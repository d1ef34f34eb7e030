/*
 * Requests a single tag by putting its id into the path; deli and line go through
 * SmartpassApiRequest.
 */
package com.lanretix.pass.launcher.http.smartpass;

import androidx.annotation.NonNull;

public class TagRequest extends SmartpassApiRequest<TagResponse> {

    private final String tagId;

    public TagRequest(@NonNull String tagId, String deli, String line) {
        super(deli, line);
        this.tagId = tagId;
    }

    @Override
    protected String getPath() {
        // tagId "abc" gives "/v1/tag/abc".
        return "/v1/tag/" + tagId;
    }

    @Override
    public Class<TagResponse> clazz() {
        return TagResponse.class;
    }

}
