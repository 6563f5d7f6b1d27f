// Stand-in for NeoForge's TransactionContext: not the loader's interface; only what this mod uses.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
    /** Registers how to undo a change made in this transaction if it is not committed. */
    void onRollback(Runnable undo);
}
