// Stand-in for Minecraft's Model: not the game's class; only what this mod uses.
package net.minecraft.client.model;

/** The base of an entity model posed from a render state S. */
public abstract class Model<S> {
}
