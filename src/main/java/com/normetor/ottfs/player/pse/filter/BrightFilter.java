/*
 * Brightens or darkens the picture by adding one value to each of red, green and blue, leaving
 * alpha unchanged.
 */
package com.normetor.ottfs.player.pse.filter;

import android.opengl.GLES20;

/**
 * Adds intensity to each colour channel (0 leaves the picture unchanged).
 */
public class BrightFilter extends GlFilter {
    /**
     * The result is clamped to 0..1: 0.2 turns 0.9 into 1.0, and -0.2 turns 0.1 into 0.0.
     */
    public float intensity = 0f;

    public BrightFilter() {
        super(DEFAULT_VERTEX_SHADER,
                "precision mediump float;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float intensity;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                "    gl_FragColor = vec4(clamp(color.rgb + vec3(intensity), 0.0, 1.0), color.a);\n" +
                "}\n");
    }

    @Override
    public void setUniforms() {
        // Runs after glUseProgram in GlFilter's draw, so the uniform lands in this program; its
        // location is looked up on every draw.
        GLES20.glUniform1f(getUniformLocation("intensity"), intensity);
    }
}
