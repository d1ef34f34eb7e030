package com.lanretix.pass.launcher.http.movie;

/**
 * 2Dマルチ（アーカイブ）コンテンツ一覧
 */
public class AllMovie2DMultiArchiveContentsResponse extends AbsMovieContentsResponse<Movie2DArchiveContent> {

}
