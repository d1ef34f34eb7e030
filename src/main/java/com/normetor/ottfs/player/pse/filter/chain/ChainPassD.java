/*
 * Blurs along y only, mixing five texels two above and two below the centre with weights 1, 2, 2,
 * 2, 1.
 */
package com.normetor.ottfs.player.pse.filter.chain;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * Pass of the PSE multi-pass chain: A vertical five-tap blur.
 */
public class ChainPassD extends GlFilter {
    private float texelWidth = 0.004f;
    private float texelHeight = 0.004f;

    public ChainPassD() {
        // The weights add up to 8, so dividing by 8 leaves flat areas unchanged, and a lone texel
        // of 1.0 spreads into 0.125, 0.25, 0.25, 0.25 and 0.125 down the column.
        super(DEFAULT_VERTEX_SHADER,
                "precision highp float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float texelWidth;\n" +
                "uniform float texelHeight;\n" +
                "void main() {\n" +
                "    vec2 step = vec2(0.0, texelHeight);\n" +
                "    gl_FragColor = (texture2D(sTexture, vTextureCoord - 2.0 * step) + texture2D(sTexture, vTextureCoord - step) * 2.0 + texture2D(sTexture, vTextureCoord) * 2.0 + texture2D(sTexture, vTextureCoord + step) * 2.0 + texture2D(sTexture, vTextureCoord + 2.0 * step)) / 8.0;\n" +
                "}\n");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Taps are one texel apart, so at 1080 high each step is 1 / 1080.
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
