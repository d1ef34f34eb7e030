/*
 * Live 2D multi contents, parsed from a JSON array.
 */
package com.lanretix.pass.launcher.http.movie;

public class AllMovie2DMultiLiveContentsResponse extends AbsMovieContentsResponse<Movie2DLiveContent> {

}
