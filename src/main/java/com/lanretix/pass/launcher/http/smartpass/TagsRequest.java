/*
 * Requests the tag list through the protected no-argument constructor, so deli and line are null
 * and no query parameters are sent; the body is decoded into TagsResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

public class TagsRequest extends SmartpassApiRequest<TagsResponse> {

    @Override
    protected String getPath() {
        return "/v1/tags";
    }

    @Override
    public Class<TagsResponse> clazz() {
        return TagsResponse.class;
    }

}
