/*
 * Requests the manifest of one movie. The URL is the movie type's manifest base, then the movie
 * id, then "/manifest". The body is parsed into ManifestMovieContentsResponse.
 */
package com.lanretix.pass.launcher.http.movie;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.lanretix.pass.launcher.common.CognitoApiLauncher;

/**
 * マニフェスト取得API
 */
public class ManifestMovieContentsRequest extends AbsCognitoRequest<ManifestMovieContentsResponse> {

    @NonNull
    private final CognitoApiLauncher.MovieType mMovieType;
    @NonNull
    private final String mMovieId;

    public ManifestMovieContentsRequest(@NonNull CognitoUserSession session, String movieId, @NonNull CognitoApiLauncher.MovieType movieType) {
        super(session);
        mMovieId = movieId;
        mMovieType = movieType;
    }

    @Override
    public String url() {

        // For id "abc" this gives manifestBase + "abc/manifest"; the id is not URL-encoded.
        return mMovieType.manifestBaseUrl + mMovieId + "/manifest";
    }

    @Override
    public Class<ManifestMovieContentsResponse> clazz() {
        return ManifestMovieContentsResponse.class;
    }
}
