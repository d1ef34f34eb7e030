/*
 * Upscales by estimating the colour at the centre of each 2x2 texel block from a 4x4
 * neighbourhood, interpolating along whichever diagonal shows less colour change. The vertex
 * shader lays out the sixteen sample coordinates, and the fragment shader measures variation along
 * both diagonals, builds a four-tap estimate along each, and either picks one or blends them.
 * onSizeChanged sets the one-texel step from the given size and applyUniforms uploads it, so the
 * neighbourhood spacing follows the last size passed in.
 */
package com.normetor.ottfs.player.pse.edge;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * sumD1 pairs each sample with its neighbour at offset (+1, -1) texels and sums nine absolute
 * differences along that diagonal; sumD2 does the same for offset (+1, +1). Dividing the red,
 * green and blue totals by 27, nine pairs times three channels, gives the mean per-channel
 * difference, which stays within 0 to 1 for colours in that range; alpha differences are left out.
 */
public class EdgeAwareUpsampleFilter extends GlFilter {
    /**
     * Step of one input texel in texture coordinates, used for offsets of one texel and, doubled,
     * two texels; the 0.004 defaults hold until onSizeChanged runs.
     */
    public float texelHeight = 0.004F;
    public float texelWidth = 0.004F;

    /**
     * The vertex shader offsets the incoming coordinate by -1, 0, +1 and +2 texels on each axis,
     * giving sixteen varyings; because every offset is a constant, interpolating them across the
     * quad keeps the grid aligned to each fragment.
     */
    public EdgeAwareUpsampleFilter() {
        // edgeDownRight applies taps -1, 9, 9, -1 over 16 to the samples at (-1,-1), (0,0), (1,1),
        // (2,2), and edgeUpRight applies the same taps to (2,-1), (1,0), (0,1), (-1,2); both
        // estimate the midpoint (0.5, 0.5). If 1 + D1 exceeds 1.15 times 1 + D2, only
        // edgeDownRight is used, and the reverse case uses only edgeUpRight. Otherwise the weights
        // 1 + D^5 are normalised: D1 = 0.2, D2 = 0.1 fails both tests (120 vs 126.5, 110 vs 138)
        // and gives about 0.5 each. Both weights are at least 1, so the division never hits zero;
        // the clamp removes overshoot from the negative taps.
        super("precision highp float;" +
                "attribute vec4 aPosition;" +
                "attribute vec4 aTextureCoord;" +
                "uniform float texelWidth;" +
                "uniform float texelHeight;" +
                "varying vec2 textureCoordinate_1_1;" +
                "varying vec2 textureCoordinate0_1;" +
                "varying vec2 textureCoordinate1_1;" +
                "varying vec2 textureCoordinate2_1;" +
                "varying vec2 textureCoordinate_10;" +
                "varying vec2 textureCoordinate00;" +
                "varying vec2 textureCoordinate10;" +
                "varying vec2 textureCoordinate20;" +
                "varying vec2 textureCoordinate_11;" +
                "varying vec2 textureCoordinate01;" +
                "varying vec2 textureCoordinate11;" +
                "varying vec2 textureCoordinate21;" +
                "varying vec2 textureCoordinate_12;" +
                "varying vec2 textureCoordinate02;" +
                "varying vec2 textureCoordinate12;" +
                "varying vec2 textureCoordinate22;" +
                "void main(){" +
                "    float twiceTexelWidth = 2.0 * texelWidth;" +
                "    float twiceTexelHeight = 2.0 * texelHeight;" +
                "    gl_Position = aPosition;" +
                // 第一行
                "    textureCoordinate_1_1 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y - texelHeight);" +
                "    textureCoordinate0_1 = vec2(aTextureCoord.x, aTextureCoord.y - texelHeight);" +
                "    textureCoordinate1_1 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y - texelHeight);" +
                "    textureCoordinate2_1 = vec2(aTextureCoord.x + twiceTexelWidth, aTextureCoord.y - texelHeight);" +
                // 第二行
                "    textureCoordinate_10 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y);" +
                "    textureCoordinate00 = aTextureCoord.xy;" +
                "    textureCoordinate10 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y);" +
                "    textureCoordinate20 = vec2(aTextureCoord.x + twiceTexelWidth, aTextureCoord.y);" +
                //第三行
                "    textureCoordinate_11 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y + texelHeight);" +
                "    textureCoordinate01 = vec2(aTextureCoord.x, aTextureCoord.y + texelHeight);" +
                "    textureCoordinate11 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y + texelHeight);" +
                "    textureCoordinate21 = vec2(aTextureCoord.x + twiceTexelWidth, aTextureCoord.y + texelHeight);" +
                // 第四行
                "    textureCoordinate_12 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y + twiceTexelHeight);" +
                "    textureCoordinate02 = vec2(aTextureCoord.x, aTextureCoord.y + twiceTexelHeight);" +
                "    textureCoordinate12 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y + twiceTexelHeight);" +
                "    textureCoordinate22 = vec2(aTextureCoord.x + twiceTexelWidth, aTextureCoord.y + twiceTexelHeight);" +
                "}", "" +
                "precision highp float;" +
                "uniform sampler2D sTexture;" +
                "varying vec2 textureCoordinate_1_1;" +
                "varying vec2 textureCoordinate0_1;" +
                "varying vec2 textureCoordinate1_1;" +
                "varying vec2 textureCoordinate2_1;" +
                "varying vec2 textureCoordinate_10;" +
                "varying vec2 textureCoordinate00;" +
                "varying vec2 textureCoordinate10;" +
                "varying vec2 textureCoordinate20;" +
                "varying vec2 textureCoordinate_11;" +
                "varying vec2 textureCoordinate01;" +
                "varying vec2 textureCoordinate11;" +
                "varying vec2 textureCoordinate21;" +
                "varying vec2 textureCoordinate_12;" +
                "varying vec2 textureCoordinate02;" +
                "varying vec2 textureCoordinate12;" +
                "varying vec2 textureCoordinate22;" +
                "void main(){" +
                "    vec4 sumD1 = vec4(0.0);" +
                "    vec4 sumD2 = vec4(0.0);" +
                "    " +
                "    vec4 color_1_1 = texture2D(sTexture, textureCoordinate_1_1);" +
                "    vec4 color0_1 = texture2D(sTexture, textureCoordinate0_1);" +
                "    vec4 color1_1 = texture2D(sTexture, textureCoordinate1_1);" +
                "    vec4 color2_1 = texture2D(sTexture, textureCoordinate2_1);" +
                "    vec4 color_10 = texture2D(sTexture, textureCoordinate_10);" +
                "    vec4 color00 = texture2D(sTexture, textureCoordinate00);" +
                "    vec4 color10 = texture2D(sTexture, textureCoordinate10);" +
                "    vec4 color20 = texture2D(sTexture, textureCoordinate20);" +
                "    vec4 color_11 = texture2D(sTexture, textureCoordinate_11);" +
                "    vec4 color01 = texture2D(sTexture, textureCoordinate01);" +
                "    vec4 color11 = texture2D(sTexture, textureCoordinate11);" +
                "    vec4 color21 = texture2D(sTexture, textureCoordinate21);" +
                "    vec4 color_12 = texture2D(sTexture, textureCoordinate_12);" +
                "    vec4 color02 = texture2D(sTexture, textureCoordinate02);" +
                "    vec4 color12 = texture2D(sTexture, textureCoordinate12);" +
                "    vec4 color22 = texture2D(sTexture, textureCoordinate22);" +
                "    sumD1 = abs(color0_1 - color_10) +" +
                "            abs(color1_1 - color00) +" +
                "            abs(color2_1 - color10) +" +
                "            abs(color00 - color_11) +" +
                "            abs(color10 - color01) +" +
                "            abs(color20 - color11) +" +
                "            abs(color01 - color_12) +" +
                "            abs(color11 - color02) +" +
                "            abs(color21 - color12);" +
                "    " +
                "    sumD2 = abs(color_1_1 - color00) +" +
                "            abs(color0_1 - color10) +" +
                "            abs(color1_1 - color20) +" +
                "            abs(color_10 - color01) +" +
                "            abs(color00 - color11) +" +
                "            abs(color10 - color21) +" +
                "            abs(color_11 - color02) +" +
                "            abs(color01 - color12) +" +
                "            abs(color11 - color22);" +
                "    float normalizedD1 = float((sumD1.r + sumD1.g + sumD1.b) / 27.0);" +
                "    float normalizedD2 = float((sumD2.r + sumD2.g + sumD2.b) / 27.0);" +
                "    vec4 edgeDownRight = (-color_1_1 + vec4(9.0) * color00 + vec4(9.0) * color11 - color22) / vec4(16.0);" +
                "    vec4 edgeUpRight = (-color2_1 + vec4(9.0) * color10 + vec4(9.0) * color01 - color_12) / vec4(16.0);" +
                "    float w1 = (1.0 + pow(normalizedD1, 5.0));" +
                "    float w2 = (1.0 + pow(normalizedD2, 5.0));" +
                "    vec4 weight1 = vec4(0.0);" +
                "    vec4 weight2 = vec4(0.0);" +
                "    if (100.0 * (1.0 + normalizedD1) > 115.0 * (1.0 + normalizedD2)) {" +
                "        weight1 = vec4(1.0);" +
                "    } else if (100.0 * (1.0 + normalizedD2) > 115.0 * (1.0 + normalizedD1)) {" +
                "        weight2 = vec4(1.0);" +
                "    } else {" +
                "        weight1 = vec4(w1 / (w1 + w2));" +
                "        weight2 = vec4(w2 / (w1 + w2));" +
                "    }" +
                "    vec4 result = clamp(weight1 * edgeDownRight + weight2 * edgeUpRight, 0.0, 1.0);" +
                "    gl_FragColor = vec4(result.rgb, 1.0);" +
                "}");
    }

    /**
     * Sets the step to one texel of a texture of width by height; a zero size makes the float
     * division yield infinity instead of throwing.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        texelWidth = 1.f / (float) width;
        texelHeight = 1.f / (float) height;
    }

    @Override
    public final void applyUniforms() {
        // Uploads by name, so these strings must match the uniforms declared in the vertex shader.
        GLES20.glUniform1f(getHandle("texelWidth"), texelWidth);
        GLES20.glUniform1f(getHandle("texelHeight"), texelHeight);
    }
}
