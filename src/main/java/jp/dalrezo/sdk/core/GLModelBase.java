/*
 * Base state for every model: vertex, texture-coordinate and index arrays, the float buffers built
 * from them, a bitmap and a visible flag. The accessors return the stored references.
 */
package jp.dalrezo.sdk.core;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

/**
 * GLModelを構築するためのベースクラスです。
 */
abstract class GLModelBase {
    // 頂点座標
    float[] vertices = null;
    // テクスチャ座標
    float[] texCoords = null;
    // 描画順
    short[] indices = null;
    // 頂点バッファ
    protected FloatBuffer vertexBuffer = null;
    // テクスチャバッファ
    protected FloatBuffer textureBuffer = null;

    // ビットマップ
    protected Bitmap bitmap;

    // 表示・非表示
    boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    /**
     * Returns the bitmap object itself, so drawing on it changes what this model holds.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isVisible() {
        return visible;
    }

}
