/*
 * Strengthens detected lines by pulling a texel's colour toward a brighter group of three
 * neighbours. The vertex shader computes the centre and eight neighbour coordinates from the texel
 * sizes. The fragment shader skips texels whose sTexture2 red mask is below a fixed 15/255. For
 * the remaining texels it pairs each sTexture3 colour with the sTexture1 red value as a brightness
 * in alpha. It then tests eight light-versus-dark neighbour patterns in a fixed order and blends
 * toward the first light group that matches. onOutputSizeChanged records texel sizes and
 * setUniforms uploads them with strength.
 */
package com.normetor.ottfs.player.pse.chain;

import android.opengl.GLES20;
import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * Each output texel depends on its full 3x3 neighbourhood, so the texel step uniforms must match
 * the real input resolution or the neighbours land on the wrong pixels.
 */
public class PushLineFilter extends GlFilter {

    /**
     * Horizontal texel step in texture coordinates; 0.004 equals 1/250 until onOutputSizeChanged
     * sets it from the real width.
     */
    public float inverseWidth = 0.004f;

    /**
     * Vertical texel step, starting at 1/250 and replaced from the output height.
     */
    public float inverseHeight = 0.004f;

    /**
     * Scales the blend weight. The shader computes clamp(mask * strength * 6, 0, 1), so with 0.2 a
     * mask of 0.5 gives weight 0.6. Any mask of about 0.833 or more gives the full neighbour
     * average.
     */
    public float strength = 0.2f;

    /**
     * Passes a vertex shader and a fragment shader to GlFilter; the uniforms they declare are
     * texelWidth, texelHeight and pushLineStrength, which setUniforms fills.
     */
    public PushLineFilter() {
        // Pattern order decides the result because each match returns immediately: the top row
        // versus the bottom row, then the corner triples around tr and bl, then the right column
        // versus the left column, then the corner triples around br and tl. Row and column tests
        // also require the light minimum to exceed the centre brightness, while corner tests
        // include mc in the dark triple instead. Example: centre 0.2, top row 0.8, bottom row 0.1
        // matches first, so the colour moves toward the top-row average. If nothing matches, the
        // centre colour is written unchanged with alpha 1.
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
                        "uniform float pushLineStrength;\n" +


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

                        "vec4 getAverage(vec4 center, vec4 a, vec4 b, vec4 c, float strength) {\n" +
                        "    vec4 blendLuminance = (1.0 - strength) * center + strength * (a + b + c) / 3. ;\n" +
                        "    return blendLuminance;\n" +
                        "}\n" +
                        "float max3Gradient(vec4 a, vec4 b, vec4 c) {\n" +
                        "    return max(max(a.a, b.a), c.a);\n" +
                        "}\n" +
                        "float min3Gradient(vec4 a, vec4 b, vec4 c) {\n" +
                        "    return min(min(a.a, b.a), c.a);\n" +
                        "}\n" +

                        "void main() {" +
                        "float lineDetectMulti = 6.0;\n" +
                        "float lineDetectThreshold = 15.0 / 255.0;\n" +
                        "float lineProbability = texture2D(sTexture2, textureCoordinate).x;\n" +
                        "vec3 center = texture2D(sTexture3, textureCoordinate).xyz;\n" +

                        "if (lineProbability < lineDetectThreshold) {\n" +
                        "    gl_FragColor = vec4(center,1.0);\n" +
                        "    return;\n" +
                        "}\n" +
                        "float strength = clamp(lineProbability * pushLineStrength * lineDetectMulti, 0.0, 1.0);\n" +


                        "    vec4 tl = vec4(texture2D(sTexture3, topLeftTextureCoordinate).xyz, texture2D(sTexture1, topLeftTextureCoordinate).x);\n" +
                        "    vec4 tc = vec4(texture2D(sTexture3, topTextureCoordinate).xyz, texture2D(sTexture1, topTextureCoordinate).x);\n" +
                        "    vec4 tr = vec4(texture2D(sTexture3, topRightTextureCoordinate).xyz, texture2D(sTexture1, topRightTextureCoordinate).x);\n" +
                        "    vec4 ml = vec4(texture2D(sTexture3, leftTextureCoordinate).xyz, texture2D(sTexture1, leftTextureCoordinate).x);\n" +
                        "    vec4 mc = vec4(texture2D(sTexture3, textureCoordinate).xyz, texture2D(sTexture1, textureCoordinate).x);\n" +
                        "    vec4 mr = vec4(texture2D(sTexture3, rightTextureCoordinate).xyz, texture2D(sTexture1, rightTextureCoordinate).x);\n" +
                        "    vec4 bl = vec4(texture2D(sTexture3, bottomLeftTextureCoordinate).xyz, texture2D(sTexture1, bottomLeftTextureCoordinate).x);\n" +
                        "    vec4 bc = vec4(texture2D(sTexture3, bottomTextureCoordinate).xyz, texture2D(sTexture1, bottomTextureCoordinate).x);\n" +
                        "    vec4 br = vec4(texture2D(sTexture3, bottomRightTextureCoordinate).xyz, texture2D(sTexture1, bottomRightTextureCoordinate).x);\n" +

                        "    vec4 blendColor = mc;\n" +
                        "    float maxDark = max3Gradient(br, bc, bl);\n" +
                        "    float minLight = min3Gradient(tr, tc, tl);\n" +
                        "    if (minLight > mc.a && minLight > maxDark) {\n" +
                        "        gl_FragColor = vec4(getAverage(mc, tl, tc, tr, strength).xyz, 1.0);\n" +
                        "        return;\n" +
                        "    } else {\n" +
                        "        maxDark = max3Gradient(tl, tc, tr);\n" +
                        "        minLight = min3Gradient(br, bc, bl);\n" +
                        "        if (minLight > mc.a && minLight > maxDark) {\n" +
                        "            gl_FragColor = vec4(getAverage(mc, br, bc, bl, strength).xyz, 1.0);\n" +
                        "            return;\n" +
                        "        }\n" +
                        "    }\n" +


                        "    maxDark = max3Gradient(mc, ml, bc);\n" +
                        "    minLight = min3Gradient(mr, tc, tr);\n" +
                        "    if(minLight > maxDark) {\n" +
                        "        gl_FragColor = vec4(getAverage(mc, mr, tc, tr, strength).xyz, 1.0);\n" +
                        "        return;\n" +
                        "    } else {\n" +
                        "        maxDark = max3Gradient(mc, mr, tc);\n" +
                        "        minLight = min3Gradient(bl, ml, bc);\n" +
                        "        if(minLight > maxDark) {\n" +
                        "            gl_FragColor = vec4(getAverage(mc, bl, ml, bc, strength).xyz, 1.0);\n" +
                        "            return;\n" +
                        "        }\n" +
                        "    }\n" +


                        "    maxDark = max3Gradient(ml, tl, bl);\n" +
                        "    minLight = min3Gradient(mr, br, tr);\n" +
                        "    if(minLight > mc.a && minLight > maxDark) {\n" +
                        "        gl_FragColor = vec4(getAverage(mc, mr, br, tr, strength).xyz, 1.0);\n" +
                        "        return;\n" +
                        "    } else {\n" +
                        "        maxDark = max3Gradient(mr, br, tr);\n" +
                        "        minLight = min3Gradient(ml, tl, bl);\n" +
                        "        if(minLight > mc.a && minLight > maxDark) {\n" +
                        "            gl_FragColor = vec4(getAverage(mc, ml, tl, bl, strength).xyz, 1.0);\n" +
                        "            return;\n" +
                        "        }\n" +
                        "    }\n" +


                        "    maxDark = max3Gradient(mc, ml, tc);\n" +
                        "    minLight = min3Gradient(mr, br, bc);\n" +
                        "    if(minLight > maxDark) {\n" +
                        "        gl_FragColor = vec4(getAverage(mc, mr, br, bc, strength).xyz, 1.0);\n" +
                        "        return;\n" +
                        "    } else {\n" +
                        "        maxDark = max3Gradient(mc, mr, bc);\n" +
                        "        minLight = min3Gradient(tc, ml, tl);\n" +
                        "        if(minLight > maxDark) {\n" +
                        "            gl_FragColor = vec4(getAverage(mc, tc, ml, tl, strength).xyz, 1.0);\n" +
                        "            return;\n" +
                        "        }\n" +
                        "    }\n" +


                        "    gl_FragColor = vec4(mc.xyz, 1.0 );\n" +
                        "}"



                );
    }

    // Texel step sizes used by the vertex shader to address neighbouring pixels
    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        // Float division: a zero width yields Infinity instead of throwing, and 1920 yields about
        // 0.000521.
        inverseWidth = 1.0f / width * 1.0f;
        // A 1080-pixel height yields about 0.000926.
        inverseHeight = 1.0f / height * 1.0f;

    }

    /**
     * The uniform names must match the shader declarations exactly; the two texel sizes are shared
     * by the vertex and fragment stages of the same program.
     */
    @Override
    public final void setUniforms() {
        // Sets the horizontal neighbour offset the vertex shader adds to or subtracts from
        // aTextureCoord.x.
        GLES20.glUniform1f(getUniformLocation("texelWidth"), inverseWidth);
        // Sets the vertical offset; the shader puts "top" neighbours at y minus this step and
        // "bottom" neighbours at y plus it.
        GLES20.glUniform1f(getUniformLocation("texelHeight"), inverseHeight);
        // Uploads the strength field, which the fragment shader multiplies by the mask value and
        // by 6 before clamping to 0..1.
        GLES20.glUniform1f(getUniformLocation("pushLineStrength"), strength);

    }

}
