// Stand-in for the Mixin library's CallbackInfo: not the library's class; only what this mod uses.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Only an injector declared cancellable may cancel. */
    public void cancel() {
        if (!cancellable) {
            throw new IllegalStateException("The injector into " + name + " is not cancellable");
        }
        cancelled = true;
    }
}
