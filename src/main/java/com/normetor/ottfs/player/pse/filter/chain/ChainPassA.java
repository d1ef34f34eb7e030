/*
 * Copies the picture's colour unchanged and writes its luma into alpha, so later passes can read
 * brightness from .a. Luma is a weighted sum of red, green and blue whose weights add up to 1.0:
 * white gives 1.0 and pure red gives 0.299.
 */
package com.normetor.ottfs.player.pse.filter.chain;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * Pass of the PSE multi-pass chain: Stores the picture's luma in alpha, so later passes read it as .a.
 */
public class ChainPassA extends GlFilter {
    private float texelWidth = 0.004f;
    private float texelHeight = 0.004f;

    public ChainPassA() {
        super(DEFAULT_VERTEX_SHADER,
                "precision highp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float texelWidth;\n" +
                "uniform float texelHeight;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    gl_FragColor = vec4(color.rgb, luma);\n" +
                "}\n");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Float division turns the frame width into one texel's width in texture space, for
        // example 1 / 1920, about 0.00052; the initial 0.004 equals a 250-pixel frame.
        texelWidth = 1.0f / width;
        texelHeight = 1.0f / height;
    }

    @Override
    public void setUniforms() {
        // Runs inside GlFilter's draw after the program is in use.
        GLES20.glUniform1f(getUniformLocation("texelWidth"), texelWidth);
        GLES20.glUniform1f(getUniformLocation("texelHeight"), texelHeight);
    }
}
