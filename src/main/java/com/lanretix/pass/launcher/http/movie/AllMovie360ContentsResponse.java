package com.lanretix.pass.launcher.http.movie;

/**
 * 360コンテンツ一覧
 */
public class AllMovie360ContentsResponse extends AbsMovieContentsResponse<Movie360Content> {

}
