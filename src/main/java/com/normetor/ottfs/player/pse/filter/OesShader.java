/*
 * Draws the decoder's external texture onto the quad. The vertex shader scales x by uCRatio,
 * applies uMVPMatrix, and maps texture coordinates through uSTMatrix, while the fragment shader
 * samples through the OES external-image extension.
 */
package com.normetor.ottfs.player.pse.filter;

/**
 * Draws the decoder's external (OES) texture, transformed by uMVPMatrix and the SurfaceTexture's
 * uSTMatrix, and scaled by uCRatio.
 */
public class OesShader extends GlFilter {
    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "uniform float uCRatio;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    vec4 scaledPos = aPosition;\n" +
            "    scaledPos.x = scaledPos.x * uCRatio;\n" +
            "    gl_Position = uMVPMatrix * scaledPos;\n" +
            "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    public OesShader() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        // External textures cannot be bound as GL_TEXTURE_2D, so this target makes GlFilter's draw
        // bind and unbind the input as an external texture.
        textureTarget = GL_TEXTURE_EXTERNAL_OES;
    }
}
