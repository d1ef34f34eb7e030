/*
 * Smooths jagged edges with an FXAA-style pass that only touches texels a mask marks as lines. The
 * vertex shader turns texelWidth and texelHeight into the centre coordinate plus eight neighbour
 * coordinates. The fragment shader reads the mask from the red channel of sTexture2 and passes the
 * sTexture3 colour through when that value is below lineDetectThreshold. Otherwise it estimates an
 * edge direction from the alpha of sTexture1 at the four diagonal neighbours and blends sTexture3
 * samples along that direction. onOutputSizeChanged stores the texel sizes and setUniforms uploads
 * them with the threshold, so a size change reaches the shaders only at the next upload.
 */
package com.normetor.ottfs.player.pse.chain;

import android.opengl.GLES20;
import com.normetor.ottfs.player.pse.filter.GlFilter;

/**
 * The three public fields are plain values copied into shader uniforms by setUniforms, so changing
 * them from outside takes effect on the next upload.
 */
public class FxaaLineFilter extends GlFilter {

    /**
     * Horizontal distance between neighbouring texels in texture coordinates; 0.004 equals 1/250,
     * the step for a 250-pixel-wide output, until onOutputSizeChanged replaces it.
     */
    public float inverseWidth = 0.004f;

    /**
     * Vertical texel step; it starts at 1/250 like the width step and is replaced from the output
     * height.
     */
    public float inverseHeight = 0.004f;

    /**
     * Mask level below which a texel is left untouched. The shader tests with a strict less-than,
     * so with the default 1.0 only texels whose sTexture2 red value reaches 1.0 get smoothed.
     */
    public float lineThreshold = 1f;


    /**
     * The shader sources are handed to GlFilter as one vertex and one fragment string, and every
     * uniform name they declare must match a name written in setUniforms.
     */
    public FxaaLineFilter() {
        // Worked case: if NW and NE read 1 and SW and SE read 0 in sTexture1 alpha, dir = (-2, 0).
        // dirReduce = max(2 * 0.25/8, 1/128) = 0.0625, so rcpDirMin = 16. dir * 16 = (-32, 0) is
        // clamped to (-4, 0) texels. rgbA averages samples at ±4/6 texel, and rgbB adds samples at
        // ±2 texels. rgbA is used when the rgbB luma falls outside the neighbourhood min..max.
        // Blend weight is clamp(p * 2 * 6), so mask values of 1/12 or more apply the full filtered
        // colour.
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
                        "uniform float texelWidth;\n" +
                        "uniform float texelHeight;\n" +
                        "uniform float lineDetectThreshold;\n" +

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

                        "void main() {" +
                        "float FXAA_REDUCE_MIN = (1.0/128.0);\n" +
                        "float FXAA_REDUCE_MUL = (1.0/8.0);\n" +
                        "float FXAA_SPAN_MAX = 4.0;\n" +
                        "    float lineDetectMulti = 6.0;\n" +
                        "    vec2 texelResolution = vec2(texelWidth, texelHeight);\n" +
                        "    float lineProbability = texture2D(sTexture2, textureCoordinate).x;\n" +
                        "    vec3 center = texture2D(sTexture3, textureCoordinate).xyz;\n" +

                        "    if (lineProbability < lineDetectThreshold) {\n" +
                        "        gl_FragColor = vec4(center,1.0);\n" +
                        "        return;\n" +
                        "    }\n" +

                        "    float fxaaStrength = 2.0;\n" +
                        "    float strength = clamp(lineProbability * fxaaStrength * lineDetectMulti, 0.0, 1.0);\n" +


                        "    vec3 luma = vec3(0.299, 0.587, 0.114);\n" +
                        "    float lumaNW = texture2D(sTexture1, topLeftTextureCoordinate).a;\n" +
                        "    float lumaNE = texture2D(sTexture1, topRightTextureCoordinate).a;\n" +
                        "    float lumaSW = texture2D(sTexture1, bottomLeftTextureCoordinate).a;\n" +
                        "    float lumaSE = texture2D(sTexture1, bottomRightTextureCoordinate).a;\n" +
                        "    float lumaM = texture2D(sTexture1, textureCoordinate).a;\n" +

                        "    float lumaMin = min(lumaM, min(min(lumaNW, lumaNE), min(lumaSW, lumaSE)));\n" +
                        "    float lumaMax = max(lumaM, max(max(lumaNW, lumaNE), max(lumaSW, lumaSE)));\n" +

                        "    vec2 dir;\n" +
                        "    dir.x = -((lumaNW + lumaNE) - (lumaSW + lumaSE));\n" +
                        "    dir.y =  ((lumaNW + lumaSW) - (lumaNE + lumaSE));\n" +

                        "    float dirReduce = max((lumaNW + lumaNE + lumaSW + lumaSE) * (0.25 * FXAA_REDUCE_MUL),FXAA_REDUCE_MIN);\n" +
                        "    float rcpDirMin = 1.0/(min(abs(dir.x), abs(dir.y)) + dirReduce);\n" +

                        "    dir = min(vec2(FXAA_SPAN_MAX, FXAA_SPAN_MAX), max(vec2(-FXAA_SPAN_MAX, -FXAA_SPAN_MAX), dir * rcpDirMin)) * texelResolution;\n" +

                        "    vec3 rgbA = 0.5 * (texture2D(sTexture3,   textureCoordinate + dir * (1.0/6.0)).xyz +\n" +
                        "                       texture2D(sTexture3,   textureCoordinate + dir * (-1.0/6.0)).xyz);\n" +

                        "    vec3 rgbB = rgbA * 0.5 + 0.25 * (texture2D(sTexture3,  textureCoordinate + dir * (-0.5)).xyz +\n" +
                        "                                     texture2D(sTexture3,  textureCoordinate + dir * 0.5).xyz);\n" +
                        "    vec3 final = texture2D(sTexture3, textureCoordinate).xyz;\n" +

                        "    float lumaB = dot(rgbB, luma);\n" +

                        "    if((lumaB < lumaMin) || (lumaB > lumaMax)) {\n" +
                        "        final = (1.0 - strength) * final + strength * rgbA;\n" +
                        "    } else {\n" +
                        "        final = (1.0 - strength) * final + strength * rgbB;\n" +
                        "    }\n" +

                        "    gl_FragColor = vec4(final,1.0);\n" +
                        "}"
        );
    }

    // Texel step sizes used by the vertex shader to address neighbouring pixels
    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        // Float division, so a zero width gives Infinity rather than an exception; a 1920-wide
        // output gives about 0.000521 per texel.
        inverseWidth = 1.0f / width * 1.0f;
        // A 1080-high output gives about 0.000926 per texel.
        inverseHeight = 1.0f / height * 1.0f;
    }


    /**
     * Each uniform is looked up by the exact name declared in the shader strings; renaming one
     * side without the other leaves that uniform unset.
     */
    @Override
    public final void setUniforms() {
        // texelWidth is read by both stages: the vertex shader uses it to offset neighbours, and
        // the fragment shader scales the FXAA direction by it.
        GLES20.glUniform1f(getUniformLocation("texelWidth"), inverseWidth);
        GLES20.glUniform1f(getUniformLocation("texelHeight"), inverseHeight);
        // Uploads lineThreshold under the fragment shader's name lineDetectThreshold, the cut-off
        // compared with the sTexture2 mask.
        GLES20.glUniform1f(getUniformLocation("lineDetectThreshold"), lineThreshold);
    }


}
