/*
 * Builds a flat rectangle model with one 2D texture, taken from a given bitmap or painted in a
 * solid colour. resize builds the quad's vertex and texture buffers from the stored width and
 * height. init creates the shader, uploads the texture and updates the matrix, and render binds
 * the texture on unit 0 and draws. Setting textureDirty makes the next draw upload the bitmap
 * again.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import jp.dalrezo.sdk.Logger;
import jp.dalrezo.sdk.player.Utils;

public class GLModelRect extends GLModelBase3D {
    /**
     * Passed to the shader's setAlpha on each render.
     */
    protected float alphaRef = -1.0f;
    protected GLShaderHelperRect shader;
    protected float height;
    protected float[] initialPosition;
    protected boolean textureDirty = false;
    protected int[] textureIds;
    protected float width;
    protected boolean visible2 = true;
    protected Context context;

    /**
     * setup runs first so that the colour bitmap can be sized from width and height.
     */
    public GLModelRect(Context context, int color, float[] position, float width, float height) {
        setup(context, position, width, height);
        createColorBitmap(color);
    }

    public GLModelRect(Context context, Bitmap bitmap, float[] position, float width, float height) {
        this.bitmap = bitmap;
        setup(context, position, width, height);
    }

    private void createColorBitmap(int color) {
        Bitmap bitmap;
        // Sizes are truncated to int, so a width of 0.5 gives 0 and falls back to a 128x128
        // bitmap.
        if (((int) this.width) <= 0 || ((int) this.height) <= 0) {
            bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap((int) this.width, (int) this.height, Bitmap.Config.ARGB_8888);
        }
        this.bitmap = bitmap;
        new Canvas(this.bitmap).drawColor(color);
    }

    private void setup(Context context, float[] position, float width, float height) {
        // translation keeps the caller's array itself, so later changes to either show in both;
        // initialPosition is a copy taken here.
        this.initialPosition = (float[]) position.clone();
        this.context = context;
        this.translation = position;
        float depth = position[2];
        this.width = width;
        this.height = height;
    }

    @Override
    void draw(float offsetX, float offsetY, float width, float height, boolean useVtouch, int displayWidth, int displayHeight) {
        // The flag is cleared before the upload, so one request gives one upload.
        if (this.textureDirty) {
            this.textureDirty = false;
            updateTexture();
        }
    }

    @Override
    void resize(int viewWidth, int viewHeight) {
        float w = this.width;
        float h = this.height;
        // The quad is centred on the origin: vertices 0 to 3 are top-left, top-right, bottom-left
        // and bottom-right, and texture v is 0 at the top.
        this.vertices = new float[]{-w/2.0f, h/2.0f, 0.0f, w/2.0f, h/2.0f, 0.0f, -w/2.0f, -h/2.0f, 0.0f, w/2.0f, -h/2.0f, 0.0f};
        // The two triangles 0,1,2 and 2,1,3 share the edge between vertices 1 and 2.
        this.indices = new short[]{0, 1, 2, 2, 1, 3};
        this.texCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
        this.vertexBuffer = Utils.createFloatBuffer(this.vertices);
        this.textureBuffer = Utils.createFloatBuffer(this.texCoords);
        Utils.createShortBuffer(this.indices);
    }

    @Override
    void render(boolean flag, float[] matrix) {
        this.shader.useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        // Here depthIgnored is passed unchanged; the movie sphere passes its negation.
        this.shader.setInvertTexture(this.depthIgnored);
        this.shader.setAlpha(this.alphaRef);
        this.shader.drawModel(flag, matrix, this);
        GLES20.glUseProgram(0);
    }

    void applyInverseTransform(float[] position, float[] cameraPos) {
        Matrix.invertM(this.viewMatrix, 0, cameraPos, 0);
        updateMatrix();
    }

    /**
     * Azimuth is atan2(dx, dz), and elevation is minus atan2 of dy over the horizontal distance,
     * both measured from the translation to the target. For example, target (0, 1, 1) from the
     * origin gives azimuth 0 and elevation -pi/4. The angles are passed to setPosition before they
     * are returned.
     */
    public float[] computeViewAngles(float[] target) {
        float[] center = this.translation;
        float azimuth = (float) Math.atan2(target[0] - center[0], target[2] - center[2]);
        float[] center2 = this.translation;
        float elevation = (float) (-Math.atan2(target[1] - center2[1], Math.sqrt(Math.pow(target[2] - center2[2], 2.0d) + Math.pow(target[0] - this.translation[0], 2.0d))));
        setPosition(azimuth, elevation, 0.0f);
        return new float[]{azimuth, elevation};
    }

    public void setVisible2(boolean visible2) {
        this.visible2 = visible2;
    }

    @Override
    void init() {
        this.shader = new GLShaderHelperRect(this.context, this.id);
        createTexture();
        updateMatrix();
    }

    @Override
    public float getRadius() {
        return 0.0f;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    protected void createTexture() {
        this.textureIds = new int[1];
        GLES20.glGenTextures(1, this.textureIds, 0);
        // With no bitmap, a black one is made, sized as in createColorBitmap.
        if (this.bitmap == null) {
            Logger.debug("GLModelRect makeTexture with BLACK color!");
            createColorBitmap(Color.BLACK);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    }

    void updateTexture() {
        // Returns without uploading until createTexture has made the texture id.
        if (this.textureIds == null) {
            Logger.debug("GLModelRect updateTexture bitmap is null!");
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
    }

    public boolean isVisible2() {
        return this.visible2;
    }
}
