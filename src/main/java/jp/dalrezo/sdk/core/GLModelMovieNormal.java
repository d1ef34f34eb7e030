/*
 * Draws a movie on the sphere through an Android SurfaceTexture. init creates an external OES
 * texture, wraps it in a SurfaceTexture and hands that to the player, whose decoded frames raise a
 * flag that draw consumes by latching the newest frame. draw also switches between the thumbnail
 * bitmap on unit 0 and the video on unit 1, and it rebuilds the shader after changeData, while
 * render binds the video texture and draws the model. All GL calls here need the GL thread with a
 * current context, and init must run before draw, render or changeData can use the player.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.player.MoviePlayerBase;
import jp.dalrezo.sdk.player.MoviePlayerNormal;
import jp.dalrezo.sdk.player.Utils;

public class GLModelMovieNormal extends GLModelMovie {
    private MoviePlayerNormal player;
    private SurfaceTexture surfaceTexture;
    private int[] textureIds;
    /**
     * Written by the SurfaceTexture listener and read on the draw thread, hence volatile; true
     * means a frame is waiting to be latched.
     */
    private volatile boolean frameAvailable = false;

    GLModelMovieNormal(Context context, MoviePlayerData data) {
        super(context, data);
    }

    @Override
    public void draw(float offsetX, float offsetY, float width, float height, boolean useVtouch, int displayWidth, int displayHeight) {
        if (!this.visible) {
            Logger.debug("updateByRender renderingFlg disable.");
        } else {
            super.draw(offsetX, offsetY, width, height, useVtouch, displayWidth, displayHeight);
            // changeData sets hidden, so the first draw after a data change builds a shader for
            // the new movie scale.
            if (this.hidden) {
                this.hidden = false;
                this.shaderHelper = new GLShaderHelperNormal(this.context, this.movieData.scale, this.id);
            }
            this.shaderHelper.useProgram();
            if (this.useTexture2D) {
                ((GLShaderHelperNormal) this.shaderHelper).setShowThumb(true);
                // The thumbnail bitmap goes on unit 0.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
            } else {
                ((GLShaderHelperNormal) this.shaderHelper).setShowThumb(false);
                // GL_TEXTURE1 keeps the video frame on a different unit from the thumbnail.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
                // updateTexImage runs only when a frame has arrived since the last latch, and the
                // flag is cleared first so a frame that arrives during the call is caught on the
                // next draw.
                if (this.frameAvailable) {
                    this.frameAvailable = false;
                    this.surfaceTexture.updateTexImage();
                    Utils.checkGlError("updateTexImage");
                }
                Utils.checkGlError("glError3");
            }
            // These parameters go to whatever external texture is bound on the active unit; on the
            // video path that is the movie texture on unit 1.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            Utils.checkGlError("glTexParameteri");
            // An unpack alignment of 1 means rows are read without padding.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            Utils.checkGlError("buildTexture");
            if (getMovieType() == 2 || getMovieType() == 3) {
                this.shaderHelper.setForce1gan(!useVtouch);
            }
            Utils.checkGlError("setTopBottomParam");
        }
    }

    @Override
    public void changeData(MoviePlayerData moviePlayerData) {
        MoviePlayerBase moviePlayerBase = this.player;
        // Does nothing before init has created a player. Otherwise the old player is stopped and
        // released, and the new one reuses the same SurfaceTexture, so the texture id stays valid.
        if (moviePlayerBase != null) {
            moviePlayerBase.stop2();
            this.player.release2();
            this.movieData = moviePlayerData;
            this.hidden = true;
            this.player = MoviePlayerNormal.create(this.context, moviePlayerData, this.surfaceTexture);
        }
    }

    @Override
    public void render(boolean flag, float[] matrix) {
        this.shaderHelper.useProgram();
        Utils.checkGlError("check1");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
        Utils.checkGlError("check2");
        // The format comes from movieData.scale, which changeData replaces.
        this.shaderHelper.setMovieFormat(this.movieData.scale);
        this.shaderHelper.setInvertTexture(!this.depthIgnored);
        Utils.checkGlError("check3");
        this.shaderHelper.drawModel(flag, matrix, this);
        GLES20.glUseProgram(0);
    }

    @Override
    public void init() {
        if (this.bitmap != null) {
            loadTexture();
        }
        this.textureIds = new int[1];
        GLES20.glGenTextures(1, this.textureIds, 0);
        // The SurfaceTexture must exist before the player is created, because the player is given
        // it as its output.
        this.surfaceTexture = new SurfaceTexture(this.textureIds[0]);
        this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                                                            @Override
                                                            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                                                                GLModelMovieNormal.this.frameAvailable = true;
                                                            }
                                                        }
        );
        this.player = MoviePlayerNormal.create(this.context, this.movieData, this.surfaceTexture);
        this.shaderHelper = new GLShaderHelperNormal(this.context, this.movieData.scale, this.id);
        this.focusHandler.release();
    }

    @Override
    public MoviePlayerBase getPlayer() {
        return this.player;
    }
}
