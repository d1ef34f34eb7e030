// Fragment shader of a movie model: the decoded frame (external texture on unit 1), or the
// thumbnail while showThumb is 1.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES color;
uniform sampler2D thumbColor;
uniform int showThumb;
varying vec2 v_texCoord;

void main() {
    if (showThumb == 1) {
        gl_FragColor = texture2D(thumbColor, v_texCoord);
    } else {
        gl_FragColor = texture2D(color, clamp(v_texCoord, 0.0, 1.0));
    }
}
