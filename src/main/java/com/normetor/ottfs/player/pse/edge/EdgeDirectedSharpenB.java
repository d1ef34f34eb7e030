/*
 * Shader filter that rebuilds each output pixel from two input textures, mixing a vertical and a
 * horizontal four-tap estimate according to how much the neighbourhood changes along each axis. It
 * follows the same scheme as EdgeDirectedSharpenA with the sample pattern mirrored. Here the
 * vertical estimate comes from sTexture1 and lands between (0,0) and (0,+1), and the horizontal
 * one comes from sTexture2 and lands between (0,0) and (-1,0). onSizeChanged sets the texel step,
 * and applyUniforms uploads it.
 */
package com.normetor.ottfs.player.pse.edge;

import android.opengl.GLES20;

import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * One estimate alone is used when 100(1+D) for one axis beats 115(1+D) for the other: D1=0.1,
 * D2=0.3 gives 130 > 126.5, so only edgeHorizontal counts. Otherwise each weight is w/(w1+w2) with
 * w = 1 + D^5, which stays close to 1 for small measures: D=0.5 gives 1.03125, so the mix stays
 * near half. The result is clamped to 0..1 and written with alpha 1.
 */
public class EdgeDirectedSharpenB extends GlFilter {
    /**
     * Step between neighbouring samples in texture coordinates; 0.004 is used on both axes until
     * onSizeChanged replaces it.
     */
    public float texelWidth = 0.004f;

    public float texelHeight = 0.004f;

    /**
     * Sixteen positions per vertex: eight are read from sTexture1 and eight from sTexture2. Each
     * offset stays within one texel on each axis except (0,+2) in the first set and (-2,0) in the
     * second, which are the outer taps of the two estimates.
     */
    protected static final String VERTEX_SHADER = "" +
        "precision highp float;" +
        "attribute vec4 aPosition;" +
        "attribute vec4 aTextureCoord;" +
        "uniform float texelWidth;" +
        "uniform float texelHeight;" +
        "varying vec2 leftTopTextureCoordinate0_1;" +
        "varying vec2 leftTopTextureCoordinate_10;" +
        "varying vec2 leftTopTextureCoordinate00;" +
        "varying vec2 leftTopTextureCoordinate10;" +
        "varying vec2 leftTopTextureCoordinate_11;" +
        "varying vec2 leftTopTextureCoordinate01;" +
        "varying vec2 leftTopTextureCoordinate11;" +
        "varying vec2 leftTopTextureCoordinate02;" +
        "varying vec2 rightBottomTextureCoordinate_1_1;" +
        "varying vec2 rightBottomTextureCoordinate0_1;" +
        "varying vec2 rightBottomTextureCoordinate_20;" +
        "varying vec2 rightBottomTextureCoordinate_10;" +
        "varying vec2 rightBottomTextureCoordinate00;" +
        "varying vec2 rightBottomTextureCoordinate10;" +
        "varying vec2 rightBottomTextureCoordinate_11;" +
        "varying vec2 rightBottomTextureCoordinate01;" +
        "void main(){" +
        "    gl_Position = aPosition;" +
        "    " +
        "    float twiceTexelWidth = 2.0 * texelWidth;" +
        "    float twiceTexelHeight = 2.0 * texelHeight;" +
        "    " +
        "    leftTopTextureCoordinate0_1 = vec2(aTextureCoord.x, aTextureCoord.y - texelHeight);" +
        "    leftTopTextureCoordinate_10 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y);" +
        "    leftTopTextureCoordinate00 = aTextureCoord.xy;" +
        "    leftTopTextureCoordinate10 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y);" +
        "    leftTopTextureCoordinate_11 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y + texelHeight);" +
        "    leftTopTextureCoordinate01 = vec2(aTextureCoord.x, aTextureCoord.y + texelHeight);" +
        "    leftTopTextureCoordinate11 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y + texelHeight);" +
        "    leftTopTextureCoordinate02 = vec2(aTextureCoord.x, aTextureCoord.y + twiceTexelHeight);" +
        "    " +
        "    rightBottomTextureCoordinate_1_1 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y - texelHeight);" +
        "    rightBottomTextureCoordinate0_1 = vec2(aTextureCoord.x, aTextureCoord.y - texelHeight);" +
        "    rightBottomTextureCoordinate_20 = vec2(aTextureCoord.x - twiceTexelWidth, aTextureCoord.y);" +
        "    rightBottomTextureCoordinate_10 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y);" +
        "    rightBottomTextureCoordinate00 = vec2(aTextureCoord.x, aTextureCoord.y);" +
        "    rightBottomTextureCoordinate10 = vec2(aTextureCoord.x + texelWidth, aTextureCoord.y);" +
        "    rightBottomTextureCoordinate_11 = vec2(aTextureCoord.x - texelWidth, aTextureCoord.y + texelHeight);" +
        "    rightBottomTextureCoordinate01 = vec2(aTextureCoord.x, aTextureCoord.y + texelHeight);" +
        "}";
    /**
     * All nine terms of sumD1 compare samples one texel apart in x and all nine of sumD2 compare
     * samples one texel apart in y, so strong horizontal change raises D1 and favours
     * edgeVertical. Each sum is at most 27 over r, g and b, which keeps D1 and D2 in 0..1. The
     * taps (-1, 9, 9, -1)/16 sum to one: samples 0.1, 0.2, 0.3, 0.4 at y offsets -1, 0, +1, +2
     * give (-0.1+1.8+2.7-0.4)/16 = 0.25, halfway between the two middle ones.
     */
    protected static final String FRAGMENT_SHADER = "" +
        "precision highp float;" +
        "uniform sampler2D sTexture1;" +
        "uniform sampler2D sTexture2;" +
        "varying vec2 leftTopTextureCoordinate0_1;" +
        "varying vec2 leftTopTextureCoordinate_10;" +
        "varying vec2 leftTopTextureCoordinate00;" +
        "varying vec2 leftTopTextureCoordinate10;" +
        "varying vec2 leftTopTextureCoordinate_11;" +
        "varying vec2 leftTopTextureCoordinate01;" +
        "varying vec2 leftTopTextureCoordinate11;" +
        "varying vec2 leftTopTextureCoordinate02;" +
        "varying vec2 rightBottomTextureCoordinate_1_1;" +
        "varying vec2 rightBottomTextureCoordinate0_1;" +
        "varying vec2 rightBottomTextureCoordinate_20;" +
        "varying vec2 rightBottomTextureCoordinate_10;" +
        "varying vec2 rightBottomTextureCoordinate00;" +
        "varying vec2 rightBottomTextureCoordinate10;" +
        "varying vec2 rightBottomTextureCoordinate_11;" +
        "varying vec2 rightBottomTextureCoordinate01;" +
        "void main(){" +
        "    vec4 leftTopColor0_1 = texture2D(sTexture1, leftTopTextureCoordinate0_1);" +
        "    vec4 leftTopColor_10 = texture2D(sTexture1, leftTopTextureCoordinate_10);" +
        "    vec4 leftTopColor00 = texture2D(sTexture1, leftTopTextureCoordinate00);" +
        "    vec4 leftTopColor10 = texture2D(sTexture1, leftTopTextureCoordinate10);" +
        "    vec4 leftTopColor_11 = texture2D(sTexture1, leftTopTextureCoordinate_11);" +
        "    vec4 leftTopColor01 = texture2D(sTexture1, leftTopTextureCoordinate01);" +
        "    vec4 leftTopColor11 = texture2D(sTexture1, leftTopTextureCoordinate11);" +
        "    vec4 leftTopColor02 = texture2D(sTexture1, leftTopTextureCoordinate02);" +
        "    " +
        "    vec4 rightBottomColor_1_1 = texture2D(sTexture2, rightBottomTextureCoordinate_1_1);" +
        "    vec4 rightBottomColor0_1 = texture2D(sTexture2, rightBottomTextureCoordinate0_1);" +
        "    vec4 rightBottomColor_20 = texture2D(sTexture2, rightBottomTextureCoordinate_20);" +
        "    vec4 rightBottomColor_10 = texture2D(sTexture2, rightBottomTextureCoordinate_10);" +
        "    vec4 rightBottomColor00 = texture2D(sTexture2, rightBottomTextureCoordinate00);" +
        "    vec4 rightBottomColor10 = texture2D(sTexture2, rightBottomTextureCoordinate10);" +
        "    vec4 rightBottomColor_11 = texture2D(sTexture2, rightBottomTextureCoordinate_11);" +
        "    vec4 rightBottomColor01 = texture2D(sTexture2, rightBottomTextureCoordinate01);" +
        "    " +
        "    vec4 sumD1 = vec4(0.0);" +
        "    vec4 sumD2 = vec4(0.0);" +
        "    " +
        "    sumD1 = abs(rightBottomColor_1_1 - rightBottomColor0_1) +" +
        "            abs(leftTopColor10 - leftTopColor00) +" +
        "            abs(leftTopColor00 - leftTopColor_10) +" +
        "            abs(rightBottomColor10 - rightBottomColor00) +" +
        "            abs(rightBottomColor00 - rightBottomColor_10) +" +
        "            abs(rightBottomColor_10 - rightBottomColor_20) +" +
        "            abs(leftTopColor11 - leftTopColor01) +" +
        "            abs(leftTopColor01 - leftTopColor_11) +" +
        "            abs(rightBottomColor01 - rightBottomColor_11);" +
        "    " +
        "    sumD2 = abs(leftTopColor10 - leftTopColor11) +" +
        "            abs(rightBottomColor0_1 - rightBottomColor00) +" +
        "            abs(rightBottomColor00 - rightBottomColor01) +" +
        "            abs(leftTopColor0_1 - leftTopColor00) +" +
        "            abs(leftTopColor00 - leftTopColor01) +" +
        "            abs(leftTopColor01 - leftTopColor02) +" +
        "            abs(rightBottomColor_1_1 - rightBottomColor_10) +" +
        "            abs(rightBottomColor_10 - rightBottomColor_11) +" +
        "            abs(leftTopColor_10 - leftTopColor_11);" +
        "    " +
        "    float normalizedD1 = float((sumD1.r + sumD1.g + sumD1.b) / 27.0);" +
        "    float normalizedD2 = float((sumD2.r + sumD2.g + sumD2.b) / 27.0);" +
        "    " +
        "    vec4 edgeVertical = (-leftTopColor0_1 + vec4(9.0) * leftTopColor00 + vec4(9.0) * leftTopColor01 - leftTopColor02) / vec4(16.0);" +
        "    vec4 edgeHorizontal = (-rightBottomColor10 + vec4(9.0) * rightBottomColor00 + vec4(9.0) * rightBottomColor_10 - rightBottomColor_20) / vec4(16.0);" +
        "    " +
        "    float w1 = (1.0 + pow(normalizedD1, 5.0));" +
        "    float w2 = (1.0 + pow(normalizedD2, 5.0));" +
        "    " +
        "    vec4 weight1 = vec4(0.0);" +
        "    vec4 weight2 = vec4(0.0);" +
        "    " +
        "    if (100.0 * (1.0 + normalizedD1) > 115.0 * (1.0 + normalizedD2)) {" +
        "        weight1 = vec4(1.0);" +
        "    } else if (100.0 * (1.0 + normalizedD2) > 115.0 * (1.0 + normalizedD1)) {" +
        "        weight2 = vec4(1.0);" +
        "    } else {" +
        "        weight1 = vec4(w1 / (w1 + w2));" +
        "        weight2 = vec4(w2 / (w1 + w2));" +
        "    }" +
        "    vec4 result = clamp(weight1 * edgeVertical + weight2 * edgeHorizontal, 0.0, 1.0);" +
        "    " +
        "    gl_FragColor = vec4(result.rgb, 1.0);" +
        "}";

    public EdgeDirectedSharpenB() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // 1280 by 720 gives 0.00078125 and about 0.00139; a zero size gives infinity under float
        // division rather than an exception.
        texelWidth = 1.0f / width;
        texelHeight = 1.0f / height;
    }

    @Override
    public final void applyUniforms() {
        // Uploads the current fields whenever it runs; the uniform names must match those declared
        // in the vertex shader.
        GLES20.glUniform1f(getHandle("texelWidth"), texelWidth);
        GLES20.glUniform1f(getHandle("texelHeight"), texelHeight);
    }
}
