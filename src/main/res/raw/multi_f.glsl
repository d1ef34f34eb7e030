// Fragment shader of the multi-angle movie: the frame holds four views in a 2x2 grid and ident
// (1 to 4, left to right, top to bottom) picks the one shown.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES color;
uniform int ident;
varying vec2 v_texCoord;

void main() {
    float index = float(ident - 1);
    float column = mod(index, 2.0);
    float row = floor(index / 2.0);
    vec2 uv = (clamp(v_texCoord, 0.0, 1.0) + vec2(column, row)) * 0.5;
    gl_FragColor = texture2D(color, uv);
}
