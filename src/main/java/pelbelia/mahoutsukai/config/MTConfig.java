package pelbelia.mahoutsukai.config;

/**
 * The mod's configuration values with their defaults.
 */
public class MTConfig {
    public static float POWER_CONSOLIDATION_ATTACK_CAP = 100;
    public static int BUTTERFLY_EFFECT_BLOCK_LIMIT = 3;
    public static int BUTTERFLY_EFFECT_CHUNK_LIMIT = 20;
    public static boolean BUTTERFLY_EFFECT_SINGLE_USE = false;
    public static int POWER_CONSOLIDATION_FEAR_RADIUS = 8;
}
