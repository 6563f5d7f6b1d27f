// Stand-in for the Mixin library's LocalCapture: not the library's class; only what this mod uses.
package org.spongepowered.asm.mixin.injection.callback;

public enum LocalCapture {
    NO_CAPTURE, CAPTURE_FAILHARD
}
