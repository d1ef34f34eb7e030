/*
 * Adds a transform to the base model. The rotation angles in position, a rotationOffset,
 * translation and scale are combined by updateMatrix into modelMatrix, and each transform setter
 * calls it so modelMatrix follows every change. Each instance also takes a sequential id from a
 * static counter, while subclasses supply init, resize, draw and render.
 */
package jp.dalrezo.sdk.core;

import android.opengl.Matrix;

import jp.dalrezo.sdk.player.Utils;

/**
 * 3次元モデルの基底クラスです。
 */
public abstract class GLModelBase3D extends GLModelBase {
    /**
     * Source of the next id; resetCounter sets it back so that later instances number from 0
     * again.
     */
    private static int instanceCounter = 0;

    /** Rotate値 */
    protected float[] position;
    /**
     * viewMatrix starts as identity and is multiplied last in updateMatrix.
     */
    protected float[] viewMatrix;
    protected float[] rotationOffset;
    protected float[] translation;

    protected float[] scale;
    protected float[] modelMatrix;
    protected boolean enabled;
    float[] scaleMatrix;
    float[] rotXMatrix;
    float[] rotYMatrix;
    float[] rotZMatrix;
    float[] translateMatrix;

    /** 深度無視 */
    protected boolean depthIgnored = false;

    protected int id = 0;

    protected GLModelBase3D() {
        position = new float[]{0, 0, 0};
        translation = new float[]{0, 0, 0};
        rotationOffset = new float[]{0, 0, 0};
        viewMatrix = new float[16];
        scale = new float[]{1, 1, 1};
        modelMatrix = new float[16];
        enabled = true;
        scaleMatrix = new float[16];
        rotXMatrix = new float[16];
        rotYMatrix = new float[16];
        rotZMatrix = new float[16];
        translateMatrix = new float[16];
        depthIgnored = false;

        Matrix.setIdentityM(viewMatrix, 0);
        // インスタンスごとの連番
        id = instanceCounter++;
    }

    /** インスタンス数のリセット */
    static void resetCounter() {
        instanceCounter = 0;
    }

    public void setTranslationX(float value) {
        translation[0] = value;
        updateMatrix();
    }

    /**
     * Adds to the rotation angles, not to translation; translateBy is the call that moves the
     * model.
     */
    public void moveBy(float posX, float posY, float posZ) {
        position[0] += posX;
        position[1] += posY;
        position[2] += posZ;
        updateMatrix();
    }


    abstract void draw(float srcX, float srcY, float srcZ, float srcW, boolean isLeft, int inLeft, int inRight);

    /**
     * 画面サイズの変更に合わせてモデルを準備します。
     */
    abstract void resize(int width, int height);

    /**
     * 描画メソッドです。
     *
     * @param mMVPMatrix 描画Matrix
     * */
    abstract void render(boolean isLeft, float[] mMVPMatrix);

    /** 回転値を設定します。 */
    public void setPosition(float posX, float posY, float posZ) {
        // position[0] turns about Y, position[1] about X and position[2] about Z, as updateMatrix
        // applies them.
        position[0] = posX;
        position[1] = posY;
        position[2] = posZ;
        updateMatrix();
    }

    /** 深度無視
     *
     * @param depthIgnored 深度無視
     * */
    public void setDepthIgnored(boolean depthIgnored) {
        this.depthIgnored = depthIgnored;
    }

    public void translateBy(float translateX, float translateY, float translateZ) {
        translation[0] += translateX;
        translation[1] += translateY;
        translation[2] += translateZ;
        updateMatrix();
    }

    public void setTranslation(float translateX, float translateY, float translateZ) {
        translation[0] = translateX;
        translation[1] = translateY;
        translation[2] = translateZ;
        updateMatrix();
    }

    public void setScale(float scaleX, float scaleY, float scaleZ) {
        scale[0] = scaleX;
        scale[1] = scaleY;
        scale[2] = scaleZ;
        updateMatrix();
    }

    /**
     * モデルの初期化を行います。
     * */
    abstract void init();

    /**
     * Each multiplyMM(model, M, model) puts M on the left, so the result is view × T × Rz × Ry ×
     * Rx × S. A vertex is scaled, turned about X, then Y, then Z, translated, and finally taken
     * through viewMatrix. Each angle is the position value plus rotationOffset, passed through
     * Utils.toDegrees for setRotateM.
     */
    void updateMatrix() {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, scale[0], scale[1], scale[2]);
        Matrix.multiplyMM(modelMatrix, 0, scaleMatrix, 0, modelMatrix, 0);

        Matrix.setIdentityM(rotXMatrix, 0);
        Matrix.setIdentityM(rotYMatrix, 0);
        Matrix.setIdentityM(rotZMatrix, 0);
        Matrix.setRotateM(rotZMatrix, 0,
                Utils.toDegrees(position[2] + rotationOffset[2]), 0, 0, 1);
        Matrix.setRotateM(rotYMatrix, 0,
                Utils.toDegrees(position[0] + rotationOffset[0]), 0, 1, 0);
        Matrix.setRotateM(rotXMatrix, 0,
                Utils.toDegrees(position[1] + rotationOffset[1]), 1, 0, 0);
        Matrix.multiplyMM(modelMatrix, 0, rotXMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelMatrix, 0, rotYMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelMatrix, 0, rotZMatrix, 0, modelMatrix, 0);

        Matrix.setIdentityM(translateMatrix, 0);
        Matrix.translateM(translateMatrix, 0, translation[0], translation[1], translation[2]);
        Matrix.multiplyMM(modelMatrix, 0, translateMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(modelMatrix, 0, viewMatrix, 0, modelMatrix, 0);

    }

    /** 頂点数を取得します。 */
    int getVertexCount() {
        // Assumes three floats per vertex and a vertexBuffer that is already built; a limit of 36
        // gives 12 vertices.
        return vertexBuffer.limit() / 3;
    }

    /**
     * Returns the live array, which the next updateMatrix overwrites.
     */
    public float[] getModelMatrix() {
        return modelMatrix;
    }

    public abstract float getRadius();

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDepthIgnored() {
        return depthIgnored;
    }

}
