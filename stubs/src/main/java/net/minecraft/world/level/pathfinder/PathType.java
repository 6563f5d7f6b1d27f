// Stand-in for Minecraft's PathType: not the game's enum; only what this mod uses.
package net.minecraft.world.level.pathfinder;

/** A kind of path node, with what crossing it costs by default. */
public enum PathType {
    WATER(8);

    private final float malus;

    PathType(float malus) {
        this.malus = malus;
    }

    public float getMalus() {
        return malus;
    }
}
