/*
 * Makes a textured rectangle that can take focus. Each hit test, whether a 2D point test, a
 * horizontal overlap with another rectangle or a ray test from a scope, stores its result as the
 * pressed state of a focus handler that the constructor creates. The handler also receives
 * resizes, supplies the progress bar and is released on init, so the rectangle's lifecycle calls
 * drive it.
 */
package jp.dalrezo.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;

public class GLModelFocusRect extends GLModelRect implements Focusable {
    private boolean focusable = true;
    private Focusable.FocusHandler focusHandler = null;

    public GLModelFocusRect(Context context, Bitmap bitmap, float[] position, float width, float height) {
        super(context, bitmap, position, width, height);
        this.focusHandler = new FocusHandler(context, this);
    }

    @Override
    void draw(float offsetX, float offsetY,
              float width, float height,
              boolean useVtouch, int displayWidth, int displayHeight) {
        super.draw(offsetX, offsetY, width, height, useVtouch, displayWidth, displayHeight);
    }

    @Override
    void resize(int w, int h) {
        super.resize(w, h);
        this.focusHandler.resize(w, h);
    }

    public void setOnFocusClickListener(OnFocusClickListener listener) {
        this.focusHandler.setListener(listener);
    }

    @Override
    public boolean isFocusable() {
        return this.focusHandler.isPressed();
    }

    /**
     * Tests against the rectangle centred on its translation, with y growing upward and strict
     * bounds so edges miss. For translation (0,0), width 2 and height 1, point (0.5, 0.4) hits and
     * (1, 0) misses.
     */
    public boolean containsPoint(float x, float y) {
        float[] pos = this.translation;
        float left = pos[0] - (this.width / 2.0f);
        float right = pos[0] + (this.width / 2.0f);
        float top = pos[1] + (this.height / 2.0f);
        float bottom = pos[1] - (this.height / 2.0f);
        boolean hit = x > left && x < right && y < top && y > bottom;
        this.focusHandler.setPressed(hit);
        return hit;
    }

    public boolean overlapsHorizontally(GLModelRect other) {
        float[] pos = this.translation;
        float left = pos[0] - (this.width / 2.0f);
        float right = pos[0] + (this.width / 2.0f);
        float[] otherPos = other.translation;
        // Only the other rectangle's centre x is compared, not its width.
        boolean hit = otherPos[0] > left && otherPos[0] < right;
        this.focusHandler.setPressed(hit);
        return hit;
    }

    @Override
    public boolean checkFocus(GLModelScope scope) {
        // Uses the vertices built in resize, so resize must have run first.
        boolean hit = CollisionRayRect.hitTest(scope, this.vertices, this.modelMatrix);
        this.focusHandler.setPressed(hit);
        return hit;
    }

    @Override
    public GLModelProgressBar getFocusBar() {
        return this.focusHandler.getProgressBar();
    }

    @Override
    public boolean isFocused() {
        return this.focusable;
    }

    @Override
    void init() {
        super.init();
        this.focusHandler.release();
    }
}
