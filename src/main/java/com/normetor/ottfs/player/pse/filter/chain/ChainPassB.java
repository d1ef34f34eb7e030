/*
 * Replaces each texel with the mean of itself and its eight neighbours, averaging alpha as well as
 * colour.
 */
package com.normetor.ottfs.player.pse.filter.chain;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * Pass of the PSE multi-pass chain: A 3x3 box average of the previous pass.
 */
public class ChainPassB extends GlFilter {
    private float texelWidth = 0.004f;
    private float texelHeight = 0.004f;

    public ChainPassB() {
        // Nine taps of weight 1/9: a lone texel of 1.0 on 0.0 becomes about 0.111 at its own
        // position and at each of its eight neighbours.
        super(DEFAULT_VERTEX_SHADER,
                "precision highp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float texelWidth;\n" +
                "uniform float texelHeight;\n" +
                "void main() {\n" +
                "    vec2 step = vec2(texelWidth, texelHeight);\n" +
                "    vec4 sum = vec4(0.0);\n" +
                "    for (int x = -1; x <= 1; x++) {\n" +
                "        for (int y = -1; y <= 1; y++) {\n" +
                "            sum += texture2D(sTexture, vTextureCoord + vec2(float(x), float(y)) * step);\n" +
                "        }\n" +
                "    }\n" +
                "    gl_FragColor = sum / 9.0;\n" +
                "}\n");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // The step between taps is one texel, so the frame size must be set before drawing; at
        // 1280 x 720 the steps are 1 / 1280 and 1 / 720.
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
