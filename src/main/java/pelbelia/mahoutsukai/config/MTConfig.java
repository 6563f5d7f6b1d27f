package pelbelia.mahoutsukai.config;

/**
 * The mod's configuration values with their defaults.
 */
public class MTConfig {
    public static float POWER_CONSOLIDATION_ATTACK_CAP = 100;
}
