/*
 * Requests the full 360 contents list. The URL always uses the MOVIE_360 API base, and the session
 * goes to AbsCognitoRequest. The body is parsed into AllMovie360ContentsResponse.
 */
package com.lanretix.pass.launcher.http.movie;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.lanretix.pass.launcher.common.CognitoApiLauncher;

/**
 * 360コンテンツ一覧API
 */
public class AllMovie360ContentsRequest extends AbsCognitoRequest<AllMovie360ContentsResponse> {

    public AllMovie360ContentsRequest(@NonNull CognitoUserSession session) {
        super(session);
    }

    @Override
    public String url() {
        return CognitoApiLauncher.MovieType.MOVIE_360.apiBaseUrl + "contents/all";
    }

    @Override
    public Class<AllMovie360ContentsResponse> clazz() {
        return AllMovie360ContentsResponse.class;
    }
}
