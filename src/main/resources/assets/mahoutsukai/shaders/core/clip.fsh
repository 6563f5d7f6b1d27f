#version 330

#moj_import <minecraft:dynamictransforms.glsl>

layout(std140) uniform MahouClip {
    vec4 ClipPlane;
    mat4 ModelMatrix;
};

uniform sampler2D Sampler0;

in vec4 vertexColor;
in vec2 texCoord0;
in vec3 clipPos;

out vec4 fragColor;

void main() {
    vec4 color = texture(Sampler0, texCoord0) * vertexColor * ColorModulator;
    if (color.a < 0.01 || dot(ClipPlane.xyz, clipPos) + ClipPlane.w < 0.0) {
        discard;
    }
    fragColor = color;
}
