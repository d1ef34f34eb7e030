package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.util.ArrayList;

import jp.dalrezo.sdk.util.Vector3d;

/**
 * The sight in the middle of the view. The renderer keeps it in front of the camera and draws it
 * last; each frame it tells the focusable models whether the line of sight through it hits them.
 */
public class GLModelScope extends GLModelRect {
    private static final float DISTANCE = 100f;
    private static final float SIZE = 10f;

    private ArrayList<GLModelBase3D> models = new ArrayList<GLModelBase3D>();
    private final float[] origin = {0f, 0f, 0f, 1f};
    private final float[] position = new float[4];

    public GLModelScope(Context context, Bitmap bitmap) {
        super(context, bitmap, new float[]{0f, 0f, -DISTANCE}, SIZE, SIZE);
        setVisible2(false);
    }

    /** The models of the scene, the scope among them. */
    void setModels(ArrayList<GLModelBase3D> models) {
        this.models = models;
    }

    /**
     * Runs the hit test of every enabled model that can take focus.
     */
    void updateFocus() {
        for (GLModelBase3D model : models) {
            if (model == this || !model.isEnabled() || !(model instanceof Focusable)) {
                continue;
            }
            Focusable focusable = (Focusable) model;
            focusable.checkFocus(this);
        }
    }

    /**
     * Writes the scope's position in the world, which is the direction of the line of sight from
     * the camera at the origin.
     */
    void transformPosition(Vector3d out) {
        Matrix.multiplyMV(position, 0, this.modelMatrix, 0, origin, 0);
        out.set(position[0], position[1], position[2]);
    }
}
