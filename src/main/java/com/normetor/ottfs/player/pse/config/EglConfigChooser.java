/*
 * Selects the EGL surface configuration for a GLSurfaceView: 8 bits for each of red, green, blue
 * and alpha, no depth or stencil buffer, and support for OpenGL ES 2 rendering.
 */
package com.normetor.ottfs.player.pse.config;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGBA 8888 configuration without depth or stencil, renderable with OpenGL ES 2.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * The EGL renderable-type bit for OpenGL ES 2, which EGL10 does not define.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // EGL treats the size attributes as minimums, so a match may still have more bits than
        // requested.
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only one config is requested; a false return or zero matches throws, so the surface is
        // never created without a config.
        if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
            throw new IllegalArgumentException("No EGL config for RGBA 8888 with OpenGL ES 2");
        }
        return configs[0];
    }
}
