// Vertex shader of every movie model: places the vertex and picks the part of the texture the
// eye sees. movieFormat 2 stacks the eyes top and bottom, 3 side by side; other formats are mono.
// eye is 1 for the left view and 2 for the right; f_force1gan shows the left picture to both.
uniform mat4 vpMatrix;
uniform mat4 wMatrix;
uniform mat4 leftTopBottom;
uniform mat4 rightTopBottom;
uniform mat4 leftSideBySide;
uniform mat4 rightSideBySide;
uniform int eye;
uniform int movieFormat;
uniform int f_force1gan;
uniform int i_invertTexture;
attribute vec4 position;
attribute vec2 textureCoord;
varying vec2 v_texCoord;

void main() {
    vec4 uv = vec4(textureCoord, 0.0, 1.0);
    if (i_invertTexture == 1) {
        uv.x = 1.0 - uv.x;
    }
    bool rightEye = eye == 2 && f_force1gan == 0;
    if (movieFormat == 2) {
        uv = rightEye ? uv * rightTopBottom : uv * leftTopBottom;
    } else if (movieFormat == 3) {
        uv = rightEye ? uv * rightSideBySide : uv * leftSideBySide;
    }
    v_texCoord = uv.xy;
    gl_Position = vpMatrix * wMatrix * position;
}
