/*
 * Callbacks for playback completion, errors with a code and message, progress and finished seeks.
 */
package jp.dalrezo.sdk.player;

public interface MoviePlayerEventListener {
    void onPlaybackCompleted();

    void onError(int code, String message);

    void onProgress(long position);

    void onSeekComplete(long position);
}
