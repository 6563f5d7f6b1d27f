// Stand-in for the game's FilterMode: not the game's class; only what this mod uses.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST, LINEAR
}
