/*
 * Renders every frame in two stages on the GL thread. Queued tasks run first, then the subclass's
 * drawFrame renders into an offscreen frame buffer. The filter then draws that buffer's texture to
 * the screen on a quad scaled to cover the view at the video's aspect. The subclass gets the
 * view-sized secondary buffer until it sets useFrameBuffer, and the primary one after that, which
 * it sizes itself.
 */
package com.normetor.ottfs.player.pse;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.normetor.ottfs.player.pse.filter.GlFilter;

abstract class BaseRenderer implements GLSurfaceView.Renderer {
    public GlFilter filter;

    public abstract void drawFrame(FrameBuffer fbo);

    public abstract void onInit();

    public abstract void onViewportChanged(int width, int height);

    public BaseRenderer() {
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Tasks are drained under the queue's lock before drawing, so their GL work takes effect
        // in this frame; each entry is cast to Runnable.
        synchronized (taskQueue) {
            while (!taskQueue.isEmpty()) {
                ((Runnable) taskQueue.poll()).run();
            }
        }

        FrameBuffer drawFbo;
        // The primary buffer is bound and given its own viewport here; the secondary one is passed
        // unbound, so binding it is left to drawFrame.
        if (useFrameBuffer) {
            primaryBuffer.bind();
            drawFbo = primaryBuffer;
            int w = drawFbo.width, h = drawFbo.height;
            GLES20.glViewport(0, 0, w, h);
        } else {
            drawFbo = secondaryBuffer;
        }
        drawFrame(drawFbo);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        float[] vertexCoords = new float[]{
                -1.0f,  1.0f,   // 0 top left
                1.0f,  1.0f,   // 1 top right
                -1.0f, -1.0f,   // 2 bottom left
                1.0f, -1.0f};  // 3 bottom right

        float viewRatio = viewWidth * 1.0f / viewHeight;
        float videoRatio = videoWidth * 1.0f / videoHeight;

        float hScale = 1.0f, vScale = 1.0f;
        // The quad's longer side grows so it covers the view and crops the video: a 1920x1080 view
        // with a 640x480 video gives vScale 1.778 / 1.333 = 1.333, putting the y corners at
        // ±1.333.
        if (videoRatio > viewRatio) {
            hScale = viewHeight / (float) videoHeight * (videoWidth / (float) viewWidth);
        } else {
            vScale = viewWidth / (float) videoWidth * (videoHeight / (float) viewHeight);
        }
        // Scaling to pixels, rounding and dividing back snaps each corner to a whole pixel: 1.333
        // × 540 gives 720, and 720 / 540 returns ±1.333.
        vScale = vScale * viewHeight / 2.0f;
        hScale = hScale * viewWidth / 2.0f;
        for (int i = 0, l = vertexCoords.length; i < l; i++) {
            if ((i % 2) == 0) { // Odd is y
                vertexCoords[i] = Math.round(vertexCoords[i] * hScale) / (viewWidth / 2.0f);
            } else {
                vertexCoords[i] = Math.round(vertexCoords[i] * vScale) / (viewHeight / 2.0f);
            }
        }

        if (useFrameBuffer) {
            filter.draw(primaryBuffer.texName, vertexCoords);
        } else {
            filter.draw(secondaryBuffer.texName, vertexCoords);
        }
    }

    /**
     * onViewportChanged sees the new size before viewWidth/viewHeight change; the secondary buffer
     * takes the view size because it is the draw target until useFrameBuffer is set.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        filter.getClass();
        onViewportChanged(width, height);
        secondaryBuffer.setup(width, height);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public final void finalize() {
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig ec) {
        primaryBuffer = new FrameBuffer();

        secondaryBuffer = new FrameBuffer();
        filter = new GlFilter();
        filter.setup();
        onInit();
    }

    public FrameBuffer primaryBuffer;
    public FrameBuffer secondaryBuffer;
    public int viewWidth, viewHeight;
    public boolean useFrameBuffer = false;
    public int videoWidth = 0, videoHeight = 0;
    public final LinkedList taskQueue = new LinkedList();
}
