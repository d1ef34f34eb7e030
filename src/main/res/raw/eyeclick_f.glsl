// Fragment shader of flat rectangles (buttons, focus bar, scope): the bitmap on unit 0, its alpha
// scaled by alpha unless alpha is negative.
precision mediump float;
uniform sampler2D color;
uniform float alpha;
varying vec2 v_texCoord;

void main() {
    vec4 c = texture2D(color, v_texCoord);
    if (alpha >= 0.0) {
        c.a = c.a * alpha;
    }
    gl_FragColor = c;
}
