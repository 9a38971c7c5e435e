// A collage cell (gridStart..gridEnd, 0-1 of the frame) fades out towards its edges by blend (0-1).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 gridStart;
uniform vec2 gridEnd;
uniform float blend;

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec2 size = max(gridEnd - gridStart, vec2(0.0001));
    vec2 inCell = (textureCoordinate - gridStart) / size;
    vec2 edge = min(inCell, 1.0 - inCell);
    float feather = max(blend * 0.5, 0.0001);
    float alpha = smoothstep(0.0, feather, min(edge.x, edge.y));
    gl_FragColor = vec4(color.rgb, color.a * mix(1.0, alpha, step(0.0001, blend)));
}
