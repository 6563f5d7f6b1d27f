// Stand-in for NeoForge's ResourceHandler: not the loader's interface; only what this mod uses.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Indexed storage of resources with amounts; insert/extract return the amount moved. */
public interface ResourceHandler<T> {
    int size();

    T getResource(int index);

    int getAmountAsInt(int index);

    boolean isValid(int index, T resource);

    int insert(int index, T resource, int amount, TransactionContext transaction);

    int extract(int index, T resource, int amount, TransactionContext transaction);
}
