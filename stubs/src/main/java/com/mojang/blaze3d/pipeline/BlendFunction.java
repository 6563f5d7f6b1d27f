// Stand-in for the game's BlendFunction: not the game's class; only what this mod uses.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction {
    TRANSLUCENT, ADDITIVE
}
