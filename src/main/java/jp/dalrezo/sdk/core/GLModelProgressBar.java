/*
 * Coloured rectangle used as a focus progress bar.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.opengl.Matrix;

class GLModelProgressBar extends GLModelRect {

    public GLModelProgressBar(Context context, int color, float[] position, float width, float height) {
        super(context, color, position, width, height);
        // Writes through the shared position array, moving the translation's y to -5 while
        // initialPosition keeps the original.
        position[1] = -5.0f;
    }

    @Override
    void applyInverseTransform(float[] position, float[] cameraPos) {
        Matrix.invertM(this.viewMatrix, 0, cameraPos, 0);
        updateMatrix();
    }
}
