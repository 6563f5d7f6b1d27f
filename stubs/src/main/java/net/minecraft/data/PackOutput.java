// Stand-in for Minecraft's PackOutput: not the game's class; only what this mod uses.
package net.minecraft.data;

import java.nio.file.Path;

/** The folder generated data-pack files go to. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }
}
