// Stand-in for NeoForge's ModContainer: not the loader's class; only what this mod uses.
package net.neoforged.fml;

public class ModContainer {
}
