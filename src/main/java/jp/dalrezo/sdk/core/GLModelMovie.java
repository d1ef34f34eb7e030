/*
 * Base for sphere models that play a movie: it keeps the movie data, passes its offset, distance,
 * thumbnail, scale and alpha to the sphere, and chooses the concrete model in createModel.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;

import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.player.MoviePlayerBase;

public abstract class GLModelMovie extends GLModelSphere implements Focusable {
    protected MoviePlayerData movieData;
    protected boolean useTexture2D = false;
    private float elapsed = 0.0f;
    private float[] tmpVector = new float[3];

    protected GLModelMovie(Context context, MoviePlayerData data) {
        super(context, data.offset, data.maxDistance, data.thumbnail, data.scale, data.alpha);
        this.movieData = data;
        this.useTexture2D = false;
    }

    public static GLModelBase3D createModel(Context context, MoviePlayerData data) {
        // A null name is replaced in the caller's own data object. Type is tested before scale, so
        // data with type 2 and scale 6 still gives the PCE model.
        if (data.name == null) {
            data.name = "no-name";
        }
        if (data.type == 2) {
            return new GLModelMoviePCE(context, data);
        }
        if (data.scale == 6) {
            return new GLModelExtraMulti(context, data);
        }
        return new GLModelMovieNormal(context, data);
    }

    public abstract void changeData(MoviePlayerData moviePlayerData);

    public int getMovieType() {
        return this.movieData.scale;
    }

    public abstract MoviePlayerBase getPlayer();
}
