#version 330

#moj_import <minecraft:dynamictransforms.glsl>

layout(std140) uniform MahouFog {
    vec4 SmokeColor;
    vec2 NearFar;
    vec2 InvertedViewport;
    float Softness;
};

uniform sampler2D Sampler0;
uniform sampler2D Sampler1;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

float linearDepth(float depth) {
    float z = depth * 2.0 - 1.0;
    return 2.0 * NearFar.x * NearFar.y / (NearFar.y + NearFar.x - z * (NearFar.y - NearFar.x));
}

void main() {
    vec4 color = texture(Sampler0, texCoord0) * vertexColor * ColorModulator * SmokeColor;
    if (Softness > 0.0) {
        // Fades out where the scene behind is closer than Softness blocks.
        float scene = linearDepth(texture(Sampler1, gl_FragCoord.xy * InvertedViewport).r);
        color.a *= clamp((scene - linearDepth(gl_FragCoord.z)) / Softness, 0.0, 1.0);
    }
    if (color.a < 0.01) {
        discard;
    }
    fragColor = color;
}
