/*
 * Requests the full 2D multi archive list for one movie type. The URL is built from that type's
 * API base, and the session goes to AbsCognitoRequest. GsonRequest parses the body into
 * AllMovie2DMultiArchiveContentsResponse.
 */
package com.lanretix.pass.launcher.http.movie;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.lanretix.pass.launcher.common.CognitoApiLauncher;

/**
 * 2Dマルチ（アーカイブ）コンテンツ一覧API
 */
public class AllMovie2DMultiArchiveContentsRequest extends AbsCognitoRequest<AllMovie2DMultiArchiveContentsResponse> {

    private final CognitoApiLauncher.MovieType mMovieType;

    public AllMovie2DMultiArchiveContentsRequest(@NonNull CognitoUserSession session, CognitoApiLauncher.MovieType movieType) {
        super(session);
        mMovieType = movieType;
    }

    @Override
    public String url() {
        // For a base ending in "/api/", this gives "/api/contents/all"; the base must end with a
        // slash.
        return mMovieType.apiBaseUrl + "contents/all";
    }

    @Override
    public Class<AllMovie2DMultiArchiveContentsResponse> clazz() {
        return AllMovie2DMultiArchiveContentsResponse.class;
    }
}
