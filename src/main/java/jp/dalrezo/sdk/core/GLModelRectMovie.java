/*
 * Shows a movie on a flat rectangle. The rectangle's bitmap texture serves as the thumbnail on
 * unit 0, and a SurfaceTexture on an external OES texture on unit 1 receives the player's frames.
 * init sets up both textures, the player and a movie shader. draw chooses the thumbnail or the
 * video and latches new frames, and render draws only while the player's state is 1 or 2. init
 * does not call the inherited init, so this class draws with its own shader2.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import jp.dalrezo.sdk.common.MoviePlayerData;
import jp.dalrezo.sdk.player.MoviePlayerNormal;
import jp.dalrezo.sdk.player.Utils;

public class GLModelRectMovie extends GLModelRect {
    /**
     * When set, the next draw builds a fresh shader2 for the movie scale.
     */
    protected boolean needsShader = false;
    protected GLShaderHelperNormal shader2;
    /**
     * Set from the SurfaceTexture listener and read in draw, so it is volatile.
     */
    private volatile boolean frameAvailable = false;
    private MoviePlayerNormal player;
    protected MoviePlayerData movieData;
    protected boolean useTexture2D = false;
    private int[] textureIds2;
    private SurfaceTexture surfaceTexture;

    private GLModelRectMovie(Context context, MoviePlayerData data, int color, float[] position, float width, float height) {
        super(context, color, position, width, height);
        this.movieData = data;
    }

    /**
     * A null name is written into the caller's data, and data.offset becomes the position, shared
     * with the rectangle's translation.
     */
    public static GLModelRectMovie create(Context context, MoviePlayerData data, int color, float width, float height) {
        if (data.name == null) {
            data.name = "no-name";
        }
        return new GLModelRectMovie(context, data, color, data.offset, width, height);
    }

    @Override
    public void draw(float offsetX, float offsetY, float width, float height, boolean useVtouch, int displayWidth, int displayHeight) {
        super.draw(offsetX, offsetY, width, height, useVtouch, displayWidth, displayHeight);
        if (this.needsShader) {
            this.needsShader = false;
            this.shader2 = new GLShaderHelperNormal(this.context, this.movieData.scale, this.id);
        }
        this.shader2.useProgram();
        if (this.useTexture2D) {
            this.shader2.setShowThumb(true);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        } else {
            this.shader2.setShowThumb(false);
            // GL_TEXTURE1 keeps the video frame apart from the thumbnail on unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds2[0]);
            // Clearing the flag before updateTexImage means a frame that arrives during the call
            // is latched on the next draw.
            if (this.frameAvailable) {
                this.frameAvailable = false;
                this.surfaceTexture.updateTexImage();
                Utils.checkGlError("updateTexImage");
            }
            Utils.checkGlError("glError3");
        }
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        Utils.checkGlError("glTexParameteri");
        // An unpack alignment of 1 means rows are read without padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        Utils.checkGlError("buildTexture");
        Utils.checkGlError("setTopBottomParam");
    }

    @Override
    public void render(boolean flag, float[] matrix) {
        this.shader2.useProgram();
        Utils.checkGlError("check1");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds2[0]);
        Utils.checkGlError("check2");
        this.shader2.setMovieFormat(this.movieData.scale);
        // The texture and format are set every time, but drawing happens only in player states 1
        // and 2.
        if (this.player.getState() == 1 || this.player.getState() == 2) {
            // This passes depthIgnored unchanged, as the base rectangle does.
            this.shader2.setInvertTexture(this.depthIgnored);
            Utils.checkGlError("check3");
            this.shader2.drawModel(flag, matrix, this);
        }
        GLES20.glUseProgram(0);
    }

    @Override
    public void init() {
        // The colour constructor always creates a bitmap, so the thumbnail texture is normally
        // built here.
        if (this.bitmap != null) {
            createTexture();
        }
        this.textureIds2 = new int[1];
        GLES20.glGenTextures(1, this.textureIds2, 0);
        // The SurfaceTexture has to exist before the player is created, since the player takes it
        // as its output.
        this.surfaceTexture = new SurfaceTexture(this.textureIds2[0]);
        this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                                                            @Override
                                                            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                                                                GLModelRectMovie.this.frameAvailable = true;
                                                            }
                                                        }
        );
        this.player = MoviePlayerNormal.create(this.context, this.movieData, this.surfaceTexture);
        this.shader2 = new GLShaderHelperNormal(this.context, this.movieData.scale, this.id);
    }
}
