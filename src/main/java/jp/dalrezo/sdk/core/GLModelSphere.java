package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import jp.dalrezo.sdk.player.Utils;

/**
 * A sphere seen from inside, centred on offset, with an equirectangular image on it: the thumbnail
 * bitmap here, a movie frame in the movie subclasses. It takes focus while the scope points at it,
 * unless focus is turned off with setFocused(false).
 */
public class GLModelSphere extends GLModelBase3D implements Focusable {
    /** Rings from pole to pole and segments around; the strip has (STACKS) * (SLICES + 1) * 2 vertices. */
    private static final int STACKS = 32;
    private static final int SLICES = 64;

    protected Context context;
    /** Set when the shader must be rebuilt for new data on the next draw. */
    protected boolean hidden = false;
    protected GLShaderHelperBase shaderHelper;
    protected int[] textures;
    protected Focusable.FocusHandler focusHandler;

    float radius;
    protected int movieFormat;
    protected float alpha;
    private boolean focused = true;

    public GLModelSphere(Context context, float[] offset, float radius, Bitmap thumbnail, int movieFormat, float alpha) {
        this.context = context;
        this.translation = offset;
        this.radius = radius;
        this.bitmap = thumbnail;
        this.movieFormat = movieFormat;
        this.alpha = alpha;
        this.focusHandler = new Focusable.FocusHandler(context, this);
    }

    /**
     * Uploads the bitmap as the thumbnail texture on the unit the shader's thumbnail sampler
     * reads.
     */
    protected void loadTexture() {
        this.textures = new int[1];
        GLES20.glGenTextures(1, this.textures, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + this.id);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    }

    /**
     * Builds the sphere as one triangle strip, ring by ring. u runs once around (0 at -z, turning
     * to +x) and v from the north pole (0) to the south pole (1).
     */
    private void buildGeometry() {
        int count = STACKS * (SLICES + 1) * 2;
        this.vertices = new float[count * 3];
        this.texCoords = new float[count * 2];
        int v = 0;
        int t = 0;
        for (int stack = 0; stack < STACKS; stack++) {
            for (int slice = 0; slice <= SLICES; slice++) {
                for (int ring = 0; ring < 2; ring++) {
                    float vt = (float) (stack + ring) / STACKS;
                    float ut = (float) slice / SLICES;
                    double theta = vt * Math.PI;
                    double phi = ut * 2.0 * Math.PI;
                    this.vertices[v++] = (float) (radius * Math.sin(theta) * Math.sin(phi));
                    this.vertices[v++] = (float) (radius * Math.cos(theta));
                    this.vertices[v++] = (float) (-radius * Math.sin(theta) * Math.cos(phi));
                    this.texCoords[t++] = ut;
                    this.texCoords[t++] = vt;
                }
            }
        }
        this.vertexBuffer = Utils.createFloatBuffer(this.vertices);
        this.textureBuffer = Utils.createFloatBuffer(this.texCoords);
    }

    @Override
    void draw(float srcX, float srcY, float srcZ, float srcW, boolean isLeft, int inLeft, int inRight) {
        updateMatrix();
    }

    @Override
    void resize(int width, int height) {
        if (this.vertexBuffer == null) {
            buildGeometry();
        }
        this.focusHandler.resize(width, height);
    }

    /**
     * Draws the thumbnail on the sphere; a sphere without one draws nothing.
     */
    @Override
    void render(boolean isLeft, float[] mMVPMatrix) {
        if (this.textures == null || this.shaderHelper == null) {
            return;
        }
        this.shaderHelper.useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + this.id);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        ((GLShaderHelperNormal) this.shaderHelper).setShowThumb(true);
        this.shaderHelper.setMovieFormat(this.movieFormat);
        this.shaderHelper.setInvertTexture(!this.depthIgnored);
        this.shaderHelper.drawModel(isLeft, mMVPMatrix, this);
        GLES20.glUseProgram(0);
    }

    @Override
    void init() {
        if (this.bitmap != null) {
            loadTexture();
        }
        this.shaderHelper = new GLShaderHelperNormal(this.context, this.movieFormat, this.id);
        this.focusHandler.release();
        updateMatrix();
    }

    @Override
    public float getRadius() {
        return this.radius;
    }

    /** Lets the sphere take focus, or keeps it from doing so. */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocusable() {
        return this.focusHandler.isPressed();
    }

    @Override
    public GLModelProgressBar getFocusBar() {
        return this.focusHandler.getProgressBar();
    }

    @Override
    public boolean checkFocus(GLModelScope scope) {
        boolean hit = this.focused && CollisionRaySphere.hitTest(scope, this);
        this.focusHandler.setPressed(hit);
        return hit;
    }

    @Override
    public boolean isFocused() {
        return this.focused;
    }
}
