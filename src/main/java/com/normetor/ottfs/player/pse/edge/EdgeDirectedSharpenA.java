/*
 * Shader filter that rebuilds each output pixel from two input textures by mixing a vertical and a
 * horizontal four-tap estimate, favouring the axis whose neighbour differences are smaller. The
 * vertex shader precomputes sixteen sample positions from the texel step. The fragment shader sums
 * neighbour differences into one measure per axis, builds one estimate along each axis and weights
 * them by those measures. onSizeChanged turns the frame size into the texel step, and
 * applyUniforms uploads the current step each time it runs.
 */
package com.normetor.ottfs.player.pse.edge;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * In the fragment shader, every one of the nine terms of sumD1 compares two samples one texel
 * apart in x, and every term of sumD2 compares samples one texel apart in y. A large D1 therefore
 * means strong horizontal change, and it gives weight to edgeVertical, which interpolates along y.
 * The sums are taken per channel, alpha included, but only r, g and b reach the weights. Samples
 * 0, 1, 1, 0 on the vertical taps give (0+9+9-0)/16 = 1.125, an overshoot that the clamp cuts back
 * to 1.
 */
public class EdgeDirectedSharpenA extends GlFilter {
    /**
     * Step between neighbouring samples in texture coordinates; 0.004 is used on both axes until
     * onSizeChanged replaces it.
     */
    public float texelWidth = 0.004f;
    public float texelHeight = 0.004f;
    /**
     * Computes every sample position per vertex, so the fragment shader only looks them up. The
     * first eight positions are read from sTexture1 and the last eight from sTexture2, so offsets
     * such as (+1,0) appear in both sets. Each offset stays within one texel on each axis except
     * (+2,0) in the first set and (0,-2) in the second, which feed the outer taps of the two
     * estimates.
     */
    protected static final String VERTEX_SHADER = "" +
        "precision highp float;" +
        "attribute vec4 aPosition;" +
        "attribute vec4 aTextureCoord;" +
        "uniform float texelWidth;" +
        "uniform float texelHeight;" +
        "varying vec2 leftTopTextureCoordinate20;" +
        "varying vec2 leftTopTextureCoordinate1_1;" +
        "varying vec2 leftTopTextureCoordinate10;" +
        "varying vec2 leftTopTextureCoordinate11;" +
        "varying vec2 leftTopTextureCoordinate0_1;" +
        "varying vec2 leftTopTextureCoordinate00;" +
        "varying vec2 leftTopTextureCoordinate01;" +
        "varying vec2 leftTopTextureCoordinate_10;" +
        "varying vec2 rightBottomTextureCoordinate1_1;" +
        "varying vec2 rightBottomTextureCoordinate10;" +
        "varying vec2 rightBottomTextureCoordinate0_2;" +
        "varying vec2 rightBottomTextureCoordinate0_1;" +
        "varying vec2 rightBottomTextureCoordinate00;" +
        "varying vec2 rightBottomTextureCoordinate01;" +
        "varying vec2 rightBottomTextureCoordinate_1_1;" +
        "varying vec2 rightBottomTextureCoordinate_10;" +
        "void main(){" +
        "    gl_Position = aPosition;" +
        "    " +
        "    float twiceTexelWidth = 2.0 * texelWidth;" +
        "    float twiceTexelHeight = 2.0 * texelHeight;" +
        "    " +
        "    leftTopTextureCoordinate20 = vec2(aTextureCoord.x + twiceTexelWidth, aTextureCoord.y);" +
        "    leftTopTextureCoordinate1_1 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y - texelHeight);" +
        "    leftTopTextureCoordinate10 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y);" +
        "    leftTopTextureCoordinate11 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y + texelHeight);" +
        "    leftTopTextureCoordinate0_1 = vec2(aTextureCoord.x, aTextureCoord.y - texelHeight);" +
        "    leftTopTextureCoordinate00 = aTextureCoord.xy;" +
        "    leftTopTextureCoordinate01 = vec2(aTextureCoord.x, aTextureCoord.y + texelHeight);" +
        "    leftTopTextureCoordinate_10 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y);" +
        "    " +
        "    rightBottomTextureCoordinate1_1 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y - texelHeight);" +
        "    rightBottomTextureCoordinate10 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y);" +
        "    rightBottomTextureCoordinate0_2 = vec2(aTextureCoord.x, aTextureCoord.y - twiceTexelHeight);" +
        "    rightBottomTextureCoordinate0_1 = vec2(aTextureCoord.x, aTextureCoord.y - texelHeight);" +
        "    rightBottomTextureCoordinate00 = vec2(aTextureCoord.x, aTextureCoord.y);" +
        "    rightBottomTextureCoordinate01 = vec2(aTextureCoord.x, aTextureCoord.y + texelHeight);" +
        "    rightBottomTextureCoordinate_1_1 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y - texelHeight);" +
        "    rightBottomTextureCoordinate_10 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y);" +
        "}";
    /**
     * Each sum adds nine absolute differences over r, g and b, so it is at most 27, and dividing
     * by 27 keeps D1 and D2 in 0..1. The taps (-1, 9, 9, -1)/16 leave a flat color unchanged: all
     * 0.5 gives (-0.5+4.5+4.5-0.5)/16 = 0.5. They estimate the point halfway between (0,0) and
     * (0,-1) vertically, and between (0,0) and (1,0) horizontally. One direction wins outright
     * when its (1+D) exceeds the other's by the factor 1.15: D1=0.5, D2=0.2 gives 150 > 138, so
     * only edgeVertical is used. Otherwise the blend stays near half, since w1+w2 is at least 2:
     * D1=0.3, D2=0.2 gives about 0.501 and 0.499. The clamp removes overshoot from the negative
     * taps, and alpha is always 1.
     */
    protected static final String FRAGMENT_SHADER = "" +
        "precision highp float;" +
        "uniform sampler2D sTexture1;" +
        "uniform sampler2D sTexture2;" +
        "varying vec2 leftTopTextureCoordinate20;" +
        "varying vec2 leftTopTextureCoordinate1_1;" +
        "varying vec2 leftTopTextureCoordinate10;" +
        "varying vec2 leftTopTextureCoordinate11;" +
        "varying vec2 leftTopTextureCoordinate0_1;" +
        "varying vec2 leftTopTextureCoordinate00;" +
        "varying vec2 leftTopTextureCoordinate01;" +
        "varying vec2 leftTopTextureCoordinate_10;" +
        "varying vec2 rightBottomTextureCoordinate1_1;" +
        "varying vec2 rightBottomTextureCoordinate10;" +
        "varying vec2 rightBottomTextureCoordinate0_2;" +
        "varying vec2 rightBottomTextureCoordinate0_1;" +
        "varying vec2 rightBottomTextureCoordinate00;" +
        "varying vec2 rightBottomTextureCoordinate01;" +
        "varying vec2 rightBottomTextureCoordinate_1_1;" +
        "varying vec2 rightBottomTextureCoordinate_10;" +
        "void main(){" +
        "    vec4 leftTopColor20 = texture2D(sTexture1, leftTopTextureCoordinate20);" +
        "    vec4 leftTopColor1_1 = texture2D(sTexture1, leftTopTextureCoordinate1_1);" +
        "    vec4 leftTopColor10 = texture2D(sTexture1, leftTopTextureCoordinate10);" +
        "    vec4 leftTopColor11 = texture2D(sTexture1, leftTopTextureCoordinate11);" +
        "    vec4 leftTopColor0_1 = texture2D(sTexture1, leftTopTextureCoordinate0_1);" +
        "    vec4 leftTopColor00 = texture2D(sTexture1, leftTopTextureCoordinate00);" +
        "    vec4 leftTopColor01 = texture2D(sTexture1, leftTopTextureCoordinate01);" +
        "    vec4 leftTopColor_10 = texture2D(sTexture1, leftTopTextureCoordinate_10);" +
        "    " +
        "    vec4 rightBottomColor1_1 = texture2D(sTexture2, rightBottomTextureCoordinate1_1);" +
        "    vec4 rightBottomColor10 = texture2D(sTexture2, rightBottomTextureCoordinate10);" +
        "    vec4 rightBottomColor0_2 = texture2D(sTexture2, rightBottomTextureCoordinate0_2);" +
        "    vec4 rightBottomColor0_1 = texture2D(sTexture2, rightBottomTextureCoordinate0_1);" +
        "    vec4 rightBottomColor00 = texture2D(sTexture2, rightBottomTextureCoordinate00);" +
        "    vec4 rightBottomColor01 = texture2D(sTexture2, rightBottomTextureCoordinate01);" +
        "    vec4 rightBottomColor_1_1 = texture2D(sTexture2, rightBottomTextureCoordinate_1_1);" +
        "    vec4 rightBottomColor_10 = texture2D(sTexture2, rightBottomTextureCoordinate_10);" +
        "    vec4 sumD1 = vec4(0.0);" +
        "    vec4 sumD2 = vec4(0.0);" +
        "    sumD1 = abs(leftTopColor1_1 - leftTopColor0_1) +" +
        "            abs(rightBottomColor1_1 - rightBottomColor0_1) +" +
        "            abs(rightBottomColor0_1 - rightBottomColor_1_1) +" +
        "            abs(leftTopColor20 - leftTopColor10) +" +
        "            abs(leftTopColor10 - leftTopColor00) +" +
        "            abs(leftTopColor00 - leftTopColor_10) +" +
        "            abs(rightBottomColor10 - rightBottomColor00) +" +
        "            abs(rightBottomColor00 - rightBottomColor_10) +" +
        "            abs(leftTopColor11 - leftTopColor01);" +
        "    sumD2 = abs(rightBottomColor1_1 - rightBottomColor10) +" +
        "            abs(leftTopColor1_1 - leftTopColor10) +" +
        "            abs(leftTopColor10 - leftTopColor11) +" +
        "            abs(rightBottomColor0_2 - rightBottomColor0_1) +" +
        "            abs(rightBottomColor0_1 - rightBottomColor00) +" +
        "            abs(rightBottomColor00 - rightBottomColor01) +" +
        "            abs(leftTopColor0_1 - leftTopColor00) +" +
        "            abs(leftTopColor00 - leftTopColor01) +" +
        "            abs(rightBottomColor_1_1 - rightBottomColor_10);" +
        "    float normalizedD1 = float((sumD1.r + sumD1.g + sumD1.b) / 27.0);" +
        "    float normalizedD2 = float((sumD2.r + sumD2.g + sumD2.b) / 27.0);" +
        "    vec4 edgeVertical = (-rightBottomColor0_2 + vec4(9.0) * rightBottomColor0_1 + vec4(9.0) * rightBottomColor00 - rightBottomColor01) / vec4(16.0);" +
        "    vec4 edgeHorizontal = (-leftTopColor20 + vec4(9.0) * leftTopColor10 + vec4(9.0) * leftTopColor00 - leftTopColor_10) / vec4(16.0);" +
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
        "    vec4 result = clamp(weight1 * edgeVertical + weight2 * edgeHorizontal, 0.0, 1.0);" +
        "    gl_FragColor = vec4(result.rgb, 1.0);" +
        "}";

    public EdgeDirectedSharpenA() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // A texel is one pixel step in normalised texture space: 1920 by 1080 gives about 0.00052
        // and 0.00093. Float division by a zero size yields infinity rather than an exception.
        texelWidth = 1.0f / width;
        texelHeight = 1.0f / height;
    }

    @Override
    public final void applyUniforms() {
        // Uploads the current fields on every call, so a size change takes effect the next time
        // this runs; the uniform names must match those declared in the vertex shader.
        GLES20.glUniform1f(getHandle("texelWidth"), texelWidth);
        GLES20.glUniform1f(getHandle("texelHeight"), texelHeight);
    }
}
