// Fragment shader of the panorama engine's movie: a low-resolution panorama (the u_* planes) and
// a high-resolution picture of the viewed area (the *HighTex planes), which covers the area from
// v_vLeftTopArea to v_vRightBottomArea and, across the seam, the loop area. renderType 1 has one
// interleaved UV plane, 2 separate U and V planes. Y and U/V planes are alpha textures.
precision mediump float;
uniform sampler2D u_Ytexture;
uniform sampler2D u_UVtexture;
uniform sampler2D u_Utexture;
uniform sampler2D u_Vtexture;
uniform sampler2D u_YHighTex;
uniform sampler2D u_UVHighTex;
uniform sampler2D u_UHighTex;
uniform sampler2D u_VHighTex;
uniform vec2 v_vLeftTopArea;
uniform vec2 v_vRightBottomArea;
uniform vec2 vValidTexArea;
uniform vec2 v_vLoopLeftTopArea;
uniform vec2 v_vLoopRightBottomArea;
uniform vec2 vLoopValidTexArea;
uniform int renderType;
uniform sampler2D thumbColor;
uniform int showThumb;
varying vec2 v_texCoord;

bool inArea(vec2 uv, vec2 leftTop, vec2 rightBottom) {
    return uv.x >= leftTop.x && uv.x <= rightBottom.x && uv.y >= leftTop.y && uv.y <= rightBottom.y;
}

vec2 areaCoord(vec2 uv, vec2 leftTop, vec2 rightBottom, vec2 valid) {
    return (uv - leftTop) / max(rightBottom - leftTop, vec2(0.0001)) * valid;
}

vec3 toRgb(float y, float u, float v) {
    u -= 0.5;
    v -= 0.5;
    return vec3(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u);
}

void main() {
    if (showThumb == 1) {
        gl_FragColor = texture2D(thumbColor, v_texCoord);
        return;
    }
    vec2 uv = clamp(v_texCoord, 0.0, 1.0);
    float y;
    float u;
    float v;
    bool high = true;
    vec2 c = uv;
    if (inArea(uv, v_vLeftTopArea, v_vRightBottomArea)) {
        c = areaCoord(uv, v_vLeftTopArea, v_vRightBottomArea, vValidTexArea);
    } else if (inArea(uv, v_vLoopLeftTopArea, v_vLoopRightBottomArea)) {
        c = areaCoord(uv, v_vLoopLeftTopArea, v_vLoopRightBottomArea, vLoopValidTexArea);
    } else {
        high = false;
    }
    if (high) {
        y = texture2D(u_YHighTex, c).a;
        if (renderType == 1) {
            vec4 uvPair = texture2D(u_UVHighTex, c);
            u = uvPair.r;
            v = uvPair.a;
        } else {
            u = texture2D(u_UHighTex, c).a;
            v = texture2D(u_VHighTex, c).a;
        }
    } else {
        y = texture2D(u_Ytexture, c).a;
        if (renderType == 1) {
            vec4 uvPair = texture2D(u_UVtexture, c);
            u = uvPair.r;
            v = uvPair.a;
        } else {
            u = texture2D(u_Utexture, c).a;
            v = texture2D(u_Vtexture, c).a;
        }
    }
    gl_FragColor = vec4(toRgb(y, u, v), 1.0);
}
