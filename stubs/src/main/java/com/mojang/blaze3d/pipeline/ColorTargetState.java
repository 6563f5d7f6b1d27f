// Stand-in for the game's ColorTargetState: not the game's class; only what this mod uses.
package com.mojang.blaze3d.pipeline;

public record ColorTargetState(BlendFunction blendFunction) {
}
