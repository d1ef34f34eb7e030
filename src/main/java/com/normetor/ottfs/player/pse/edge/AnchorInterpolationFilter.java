/*
 * Draws a frame from four input textures, reading each at the centre of the input texel under the
 * fragment and picking the texture by which half-texel cell the fragment falls in on each axis, so
 * every input texel becomes a 2x2 block fed by all four. onSizeChanged derives both step sizes and
 * applyUniforms uploads them, so a size must be set before drawing or the 0.004 defaults apply.
 */
package com.normetor.ottfs.player.pse.edge;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * 在当前FBO中对sTexture1, sTexture2, sTexture3, sTexture4做混合
 * Each output pixel samples one of the four textures by its position parity:
 * (even x, even y) -> sTexture1
 * (odd x, even y) -> sTexture3
 * (even x, odd y) -> sTexture4
 * otherwise -> sTexture2
 */
public class AnchorInterpolationFilter extends GlFilter {

    /**
     * One input texel in texture coordinates; the shader snaps coordinates down to multiples of it
     * and adds half of it to land on texel centres.
     */
    public float textureTexelWidth = 0.004F;
    public float textureTexelHeight = 0.004F;

    /**
     * Half of textureTexelWidth; a coordinate divided by it, taken mod 2 and truncated, gives 0 in
     * the left half of each input texel and 1 in the right half.
     */
    public float texelWidth = 0.004F;
    public float texelHeight = 0.004F;

    public AnchorInterpolationFilter() {
        // With width 100, textureTexelWidth is 0.01 and texelWidth 0.005: x = 0.0125 gives
        // renderTimesX 2.5, mod 2 is 0.5, truncated to 0, while x = 0.0175 gives 3.5, mod 2 is
        // 1.5, truncated to 1; both snap to anchorX 0.015, the centre of the same input texel.
        // Alpha is always written as 1.0.
        super("attribute vec4 aPosition;" +
                        "attribute vec4 aTextureCoord;" +
                        "varying vec2 textureCoordinate;" +
                        "void main(){" +
                        "    gl_Position = aPosition;" +
                        "    textureCoordinate = aTextureCoord.xy;" +
                        "}"
                , "precision highp float;" +
                        "uniform float texelWidth;" +
                        "uniform float texelHeight;" +
                        "uniform float textureTexelWidth;" +
                        "uniform float textureTexelHeight;" +
                        "uniform sampler2D sTexture1;" +
                        "uniform sampler2D sTexture2;" +
                        "uniform sampler2D sTexture3;" +
                        "uniform sampler2D sTexture4;" +
                        "varying vec2 textureCoordinate;" +
                        "void main() {" +
                        "    float renderTimesX = textureCoordinate.x / texelWidth;" +
                        "    float renderTimesY = textureCoordinate.y / texelHeight;" +
                        "    int anchorDimensionX = int(mod(renderTimesX, 2.0));" +
                        "    int anchorDimensionY = int(mod(renderTimesY, 2.0));" +
                        "    vec4 interpolatePoint00 = vec4(0.0);" +
                        "    float anchorX = floor(textureCoordinate.x / textureTexelWidth) * textureTexelWidth + textureTexelWidth / 2.0;" +
                        "    float anchorY = floor(textureCoordinate.y / textureTexelHeight) * textureTexelHeight + textureTexelHeight / 2.0;" +
                        "    vec2 anchor00 = vec2(anchorX, anchorY);" +
                        "    if (anchorDimensionX == 0 && anchorDimensionY == 0) {" +
                        "        interpolatePoint00 = texture2D(sTexture1, anchor00);" +
                        "    } else if(anchorDimensionX == 1 && anchorDimensionY == 0) {" +
                        "        interpolatePoint00 = texture2D(sTexture3, anchor00);" +
                        "    } else if (anchorDimensionX == 0 && anchorDimensionY == 1) {" +
                        "        interpolatePoint00 = texture2D(sTexture4, anchor00);" +
                        "    } else {" +
                        "        interpolatePoint00 = texture2D(sTexture2, anchor00);" +
                        "    }" +
                        "    " +
                        "    gl_FragColor = vec4(interpolatePoint00.rgb, 1.0);" +
                        "}");
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        textureTexelWidth = 1.f / (float) width;
        textureTexelHeight = 1.f / (float) height;

        texelWidth = 0.5f / (float) width;
        texelHeight = 0.5f / (float) height;
    }

    @Override
    public final void applyUniforms() {
        // Names given to getHandle must match the uniform declarations in the fragment shader.
        GLES20.glUniform1f(getHandle("texelWidth"), texelWidth);
        GLES20.glUniform1f(getHandle("texelHeight"), texelHeight);

        GLES20.glUniform1f(getHandle("textureTexelWidth"), textureTexelWidth);
        GLES20.glUniform1f(getHandle("textureTexelHeight"), textureTexelHeight);
    }
}
