// Stand-in for the game's UniformType: not the game's class; only what this mod uses.
package com.mojang.blaze3d.shaders;

public enum UniformType {
    UNIFORM_BUFFER
}
