/*
 * Provides an offscreen render target: a framebuffer with one RGBA texture attached as its colour
 * buffer, so a shader pass can draw into it and a later pass can sample the result. setup creates
 * both objects, bind redirects drawing into them, and release deletes them. texName and texture
 * always hold the same id, and both are zeroed together with framebufferName.
 */
package com.normetor.ottfs.player.pse;

import android.opengl.GLES20;

/**
 * An offscreen render target: a framebuffer with one RGBA texture of the given size. The texture
 * id is readable as both texName and texture.
 */
public class FrameBuffer {
    public int width;
    public int height;
    public int framebufferName;
    public int texName;
    public int texture;

    /**
     * (Re)creates the framebuffer and its texture at width x height.
     */
    public void setup(int width, int height) {
        // Releasing first means calling setup again, for example at a new frame size, deletes the
        // old texture and framebuffer instead of leaving them allocated.
        release();
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferName = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        texName = ids[0];
        texture = texName;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
        // Passing null allocates width x height RGBA storage without uploading any pixels; its
        // contents stay undefined until a pass draws into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering without mipmaps and clamp-to-edge wrapping are what OpenGL ES 2 accepts
        // for non-power-of-two textures such as 1920 x 1080, and clamping also makes blur taps
        // past the border repeat the edge texel.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texName, 0);
        // Unbinding both objects leaves the default framebuffer as the target when setup returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Makes this the render target. */
    public void bind() {
        // Drawing stays redirected here until the caller binds framebuffer 0 or another target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
    }

    public void release() {
        // Zero is GL's "no object", so release before setup, or a second release, deletes nothing.
        if (texName != 0) {
            GLES20.glDeleteTextures(1, new int[]{texName}, 0);
        }
        if (framebufferName != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferName}, 0);
        }
        texName = 0;
        texture = 0;
        framebufferName = 0;
    }
}
