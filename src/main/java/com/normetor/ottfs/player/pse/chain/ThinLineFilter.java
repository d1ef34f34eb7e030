/*
 * Thickens or brightens thin lines by testing a texel against the same eight light-versus-dark
 * neighbour patterns used for line pushing. It keeps the brightest of all matching blends rather
 * than the first. The vertex shader derives the centre and eight neighbour coordinates from the
 * texel sizes. The fragment shader exits early with the sTexture3 colour when the sTexture2 red
 * mask is below 15/255. It then pairs each neighbour's sTexture3 colour with its sTexture1 red
 * value as brightness in alpha. onOutputSizeChanged stores the texel sizes, and setUniforms
 * uploads them with the fixed blend strength.
 */
package com.normetor.ottfs.player.pse.chain;

import android.opengl.GLES20;
import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * Unlike the push variant, every pattern group is evaluated, so each texel that passes the mask
 * test pays for all eight comparisons regardless of which one matches.
 */
public class ThinLineFilter extends GlFilter {

    /**
     * Horizontal texel step in texture coordinates; 0.004 equals 1/250 until onOutputSizeChanged
     * derives it from the width.
     */
    public float inverseWidth = 0.004f;

    /**
     * Vertical texel step, starting at 1/250 and replaced from the output height.
     */
    public float inverseHeight = 0.004f;

    /**
     * Used directly as the blend weight, not scaled by the mask. With 1/6, a candidate is five
     * sixths centre plus one sixth of the neighbour triple's average.
     */
    public float strength = 0.16666667f; //about 1/6

    /**
     * Hands the shader pair to GlFilter; the fragment shader's uniform pushThinLineStrength and
     * the texel size uniforms are the names setUniforms writes.
     */
    public ThinLineFilter() {
        // getLargest replaces the running candidate only when the new blend's alpha is strictly
        // greater, so ties keep the earlier pattern. Example: centre 0.2 with top row 0.8 and
        // bottom row 0.1 matches the first test, and blend alpha = 5/6 * 0.2 + 1/6 * 0.8 = 0.3
        // beats 0.2. Each later match must exceed 0.3 to win. Row and column tests also require
        // the light minimum to exceed the centre brightness, while corner tests put mc in the dark
        // triple. The final output keeps the winner's blended alpha rather than forcing 1.0 as the
        // early exit does.
        super("attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "uniform float texelWidth;\n" +
                        "uniform float texelHeight;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 leftTextureCoordinate;\n" +
                        "varying vec2 rightTextureCoordinate;\n" +
                        "varying vec2 topTextureCoordinate;\n" +
                        "varying vec2 topLeftTextureCoordinate;\n" +
                        "varying vec2 topRightTextureCoordinate;\n" +
                        "varying vec2 bottomTextureCoordinate;\n" +
                        "varying vec2 bottomLeftTextureCoordinate;\n" +
                        "varying vec2 bottomRightTextureCoordinate;\n" +

                        "void main() {" +
                        "    gl_Position = aPosition;\n" +
                        "    vec2 widthStep = vec2(texelWidth, 0.0);\n" +
                        "    vec2 heightStep = vec2(0.0, texelHeight);\n" +
                        "    vec2 widthHeightStep = vec2(texelWidth, texelHeight);\n" +
                        "    vec2 widthNegativeHeightStep = vec2(texelWidth, -texelHeight);\n" +
                        "    textureCoordinate = aTextureCoord.xy;\n" +
                        "    leftTextureCoordinate = aTextureCoord.xy - widthStep;\n" +
                        "    rightTextureCoordinate = aTextureCoord.xy + widthStep;\n" +
                        "    topTextureCoordinate = aTextureCoord.xy - heightStep;\n" +
                        "    topLeftTextureCoordinate = aTextureCoord.xy - widthHeightStep;\n" +
                        "    topRightTextureCoordinate = aTextureCoord.xy + widthNegativeHeightStep;\n" +
                        "    bottomTextureCoordinate = aTextureCoord.xy + heightStep;\n" +
                        "    bottomLeftTextureCoordinate = aTextureCoord.xy - widthNegativeHeightStep;\n" +
                        "    bottomRightTextureCoordinate = aTextureCoord.xy + widthHeightStep;\n" +
                        "}",
                "precision highp float;\n" +
                        "uniform sampler2D sTexture1;\n" +
                        "uniform sampler2D sTexture2;\n" +
                        "uniform sampler2D sTexture3;\n" +
                        "uniform float pushThinLineStrength;\n" +

                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 leftTextureCoordinate;\n" +
                        "varying vec2 rightTextureCoordinate;\n" +

                        "varying vec2 topTextureCoordinate;\n" +
                        "varying vec2 topLeftTextureCoordinate;\n" +
                        "varying vec2 topRightTextureCoordinate;\n" +

                        "varying vec2 bottomTextureCoordinate;\n" +
                        "varying vec2 bottomLeftTextureCoordinate;\n" +
                        "varying vec2 bottomRightTextureCoordinate;\n" +


                        "vec4 getLargest(vec4 center, vec4 largest, vec4 a, vec4 b, vec4 c, float strength) {\n" +
                        "    vec4 blend = (1. - strength) * center + strength * (a + b + c) / 3. ;\n" +
                        "    if(blend.a > largest.a) {\n" +
                        "        return blend;\n" +
                        "    } else {\n" +
                        "        return largest;\n" +
                        "    }\n" +
                        "}\n" +

                        "float max3Luminance(vec4 a, vec4 b, vec4 c) {\n" +
                        "    return max(max(a.a, b.a), c.a);\n" +
                        "}\n" +

                        "float min3Luminance(vec4 a, vec4 b, vec4 c) {\n" +
                        "    return min(min(a.a, b.a), c.a);\n" +
                        "}\n" +

                        "void main() {" +
                        "float lineDetectThreshold = 15.0 / 255.0;\n" +
                        "float lineProbability = texture2D(sTexture2, textureCoordinate).x;\n" +
                        "vec3 center = texture2D(sTexture3, textureCoordinate).xyz;\n" +

                        "if (lineProbability < lineDetectThreshold) {\n" +
                        "    gl_FragColor = vec4(center,1.0);\n" +
                        "    return;\n" +
                        "}\n" +
                        "float strength = pushThinLineStrength;\n" +


                        "    vec4 tl = vec4(texture2D(sTexture3, topLeftTextureCoordinate).xyz, texture2D(sTexture1, topLeftTextureCoordinate).x);\n" +
                        "    vec4 tc = vec4(texture2D(sTexture3, topTextureCoordinate).xyz, texture2D(sTexture1, topTextureCoordinate).x);\n" +
                        "    vec4 tr = vec4(texture2D(sTexture3, topRightTextureCoordinate).xyz, texture2D(sTexture1, topRightTextureCoordinate).x);\n" +
                        "    vec4 ml = vec4(texture2D(sTexture3, leftTextureCoordinate).xyz, texture2D(sTexture1, leftTextureCoordinate).x);\n" +
                        "    vec4 mc = vec4(texture2D(sTexture3, textureCoordinate).xyz, texture2D(sTexture1, textureCoordinate).x);\n" +
                        "    vec4 mr = vec4(texture2D(sTexture3, rightTextureCoordinate).xyz, texture2D(sTexture1, rightTextureCoordinate).x);\n" +
                        "    vec4 bl = vec4(texture2D(sTexture3, bottomLeftTextureCoordinate).xyz, texture2D(sTexture1, bottomLeftTextureCoordinate).x);\n" +
                        "    vec4 bc = vec4(texture2D(sTexture3, bottomTextureCoordinate).xyz, texture2D(sTexture1, bottomTextureCoordinate).x);\n" +
                        "    vec4 br = vec4(texture2D(sTexture3, bottomRightTextureCoordinate).xyz, texture2D(sTexture1, bottomRightTextureCoordinate).x);\n" +

                        "    vec4 lightest = mc;\n" +
                        "    float maxDark = max3Luminance(br, bc, bl);\n" +
                        "    float minLight = min3Luminance(tr, tc, tl);\n" +
                        "    if (minLight > mc.a && minLight > maxDark) {\n" +
                        "        lightest = getLargest(mc, lightest, tl, tc, tr, strength);\n" +
                        "    } else {\n" +
                        "        maxDark = max3Luminance(tl, tc, tr);\n" +
                        "        minLight = min3Luminance(br, bc, bl);\n" +
                        "        if (minLight > mc.a && minLight > maxDark) {\n" +
                        "            lightest = getLargest(mc, lightest, br, bc, bl, strength);\n" +
                        "        }\n" +
                        "    }\n" +


                        "    maxDark = max3Luminance(mc, ml, bc);\n" +
                        "    minLight = min3Luminance(mr, tc, tr);\n" +
                        "    if (minLight > maxDark) {\n" +
                        "        lightest = getLargest(mc, lightest, mr, tc, tr, strength);\n" +
                        "    } else {\n" +
                        "        maxDark = max3Luminance(mc, mr, tc);\n" +
                        "        minLight = min3Luminance(bl, ml, bc);\n" +
                        "        if (minLight > maxDark) {\n" +
                        "            lightest = getLargest(mc, lightest, bl, ml, bc, strength);\n" +
                        "        }\n" +
                        "    }\n" +


                        "    maxDark = max3Luminance(ml, tl, bl);\n" +
                        "    minLight = min3Luminance(mr, br, tr);\n" +
                        "    if(minLight > mc.a && minLight > maxDark) {\n" +
                        "        lightest = getLargest(mc, lightest, mr, br, tr, strength);\n" +
                        "    } else {\n" +
                        "        maxDark = max3Luminance(mr, br, tr);\n" +
                        "        minLight = min3Luminance(ml, tl, bl);\n" +
                        "        if(minLight > mc.a && minLight > maxDark) {\n" +
                        "            lightest = getLargest(mc, lightest, ml, tl, bl, strength);\n" +
                        "        }\n" +
                        "    }\n" +


                        "    maxDark = max3Luminance(mc, ml, tc);\n" +
                        "    minLight = min3Luminance(mr, br, bc);\n" +
                        "    if(minLight > maxDark) {\n" +
                        "        lightest = getLargest(mc, lightest, mr, br, bc, strength);\n" +
                        "    } else {\n" +
                        "        maxDark = max3Luminance(mc, mr, bc);\n" +
                        "        minLight = min3Luminance(tc, ml, tl);\n" +
                        "        if(minLight > maxDark) {\n" +
                        "            lightest = getLargest(mc, lightest, tc, ml, tl, strength);\n" +
                        "        }\n" +
                        "    }\n" +


                        "    gl_FragColor = lightest;\n" +
                        "}"



                );
    }

    // Texel step sizes used by the vertex shader to address neighbouring pixels
    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        // Float division, so a zero width gives Infinity instead of an exception; 1920 gives about
        // 0.000521.
        inverseWidth = 1.0f / width * 1.0f;
        // A 1080-pixel height gives about 0.000926.
        inverseHeight = 1.0f / height * 1.0f;

    }

    /**
     * Uniforms are found by the names declared in the shader strings; the texel sizes serve both
     * stages of the same program.
     */
    @Override
    public final void setUniforms() {
        // Horizontal offset that the vertex shader uses for the left and right neighbours and for
        // the four corners.
        GLES20.glUniform1f(getUniformLocation("texelWidth"), inverseWidth);
        // Vertical offset; "top" coordinates subtract it from y and "bottom" coordinates add it.
        GLES20.glUniform1f(getUniformLocation("texelHeight"), inverseHeight);
        // Uploads strength as pushThinLineStrength, the fixed weight of the neighbour average in
        // every candidate blend.
        GLES20.glUniform1f(getUniformLocation("pushThinLineStrength"), strength);

    }

}
