/*
 * Abstract base for movie players that holds shared playback state and turns playerType into the
 * state value that callers read. Subclasses supply play, pause, stop, release, seeking and
 * looping.
 */
package jp.dalrezo.sdk.player;

import jp.dalrezo.sdk.common.MoviePlayerData;

public abstract class MoviePlayerBase {
    protected MoviePlayerEventListener eventListener;
    protected Boolean looping = false;
    protected long startPosition = 0;
    protected long currentPosition;
    protected int status;
    protected int playerType;
    protected MoviePlayerData playerData;
    protected boolean hasTrack = false;

    MoviePlayerBase(int playerType) {
        // status is set to -1 and then to 0, so a new player reports 0 unless its type overrides
        // it.
        this.status = -1;
        this.hasTrack = false;
        this.status = 0;
        this.playerType = playerType;
    }

    /**
     * Type 3 gives 4 with a track and -1 without one, type 4 always gives 1, and any other type
     * returns status.
     */
    public int getState() {
        if (this.playerType == 3) {
            return !this.hasTrack ? -1 : 4;
        } else {
            return this.playerType == 4 ? 1 : this.status;
        }
    }

    public abstract boolean isPlaying();

    public abstract boolean isPrepared();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract void setLooping(boolean looping);

    public abstract void seekTo(long position);

    /**
     * Does nothing by default, so the listener is never called unless a subclass overrides this.
     */
    public void seekToWithCallback(long position, SeekListener listener) { }

    public abstract void play2();

    public abstract void pause22();

    public abstract void stop2();

    public abstract void release2();
}
