// Stand-in for the game's CompareOp: not the game's class; only what this mod uses.
package com.mojang.blaze3d.platform;

public enum CompareOp {
    ALWAYS_PASS, LESS_THAN_OR_EQUAL
}
