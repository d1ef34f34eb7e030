/*
 * Takes two inputs, the original on unit 0 (sTexture1) and its blurred version on unit 1
 * (sTexture2), and outputs their difference shifted to be centred on 0.5, keeping the original's
 * alpha.
 */
package com.normetor.ottfs.player.pse.filter.chain;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * Pass of the PSE multi-pass chain: The detail of the first input over the second (high-pass), centred on 0.5.
 */
public class ChainPassE extends GlFilter {
    private float texelWidth = 0.004f;
    private float texelHeight = 0.004f;

    public ChainPassE() {
        // Where both inputs match, the result is 0.5; an original of 0.8 over a blurred 0.6 gives
        // 0.7, and differences beyond ±0.5 clamp to 0 or 1.
        super(DEFAULT_VERTEX_SHADER,
                "precision highp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture1;\n" +
                "uniform lowp sampler2D sTexture2;\n" +
                "uniform float texelWidth;\n" +
                "uniform float texelHeight;\n" +
                "void main() {\n" +
                "    vec4 original = texture2D(sTexture1, vTextureCoord);\n" +
                "    vec4 blurred = texture2D(sTexture2, vTextureCoord);\n" +
                "    gl_FragColor = vec4(clamp(original.rgb - blurred.rgb + vec3(0.5), 0.0, 1.0), original.a);\n" +
                "}\n");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Float division gives one texel's size, for example 1 / 1920 across a 1920-wide frame.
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
