package pelbelia.mahoutsukai.config;

import java.util.List;

/**
 * The mod's configuration values with their defaults.
 */
public class MTConfig {
    /**
     * These fields are public and not final, so any code can reassign them; each reader sees
     * whatever was last assigned.
     */
    public static float POWER_CONSOLIDATION_ATTACK_CAP = 100;
    /** Ticks between two lakes of the power-consolidation circle, the lake's last radius + 1, and each lake's mana. */
    public static int POWER_CONSOLIDATION_LAKE_CYCLE = 100;
    public static int POWER_CONSOLIDATION_LAKE_RADIUS = 5;
    public static int POWER_CONSOLIDATION_LAKE_MANA_COST = 50;
    public static boolean RHO_AIAS_KILL_DEBUG = false;
    /** Ids of the entity types whose death by Caliburn turns it into Morgan. */
    public static List<String> MORGAN_TRANSFORM_ENTITY_WHITELIST = List.of("minecraft:villager");
    /** How far apart two linked Cup of Heaven circles may be, and how many the search visits per tick. */
    public static int HEAVENS_CUP_NETWORK_DISTANCE = 32;
    public static int HEAVENS_CUP_BATCH_SIZE = 16;
    /** How far a circle reaches for its caster's mana batteries, and what a battery holds. */
    public static int MANA_CIRCUIT_RANGE = 8;
    public static int MANA_CIRCUIT_CAPACITY = 1000;
    public static int BUTTERFLY_EFFECT_BLOCK_LIMIT = 3;
    public static int BUTTERFLY_EFFECT_CHUNK_LIMIT = 20;
    public static boolean BUTTERFLY_EFFECT_SINGLE_USE = false;
    /** Whether players other than the caster see the butterflies. */
    public static boolean BUTTERFLY_EFFECT_VISIBLE_TO_OTHERS = false;
    public static int POWER_CONSOLIDATION_FEAR_RADIUS = 8;
    /** How far the insight eyes look for an entity or a block. */
    public static double GLOBAL_LOOK_RANGE = 32;
    /** Degrees per tick the treasury gauntlet's rune ring and the lance's spirals (times 8) turn. */
    public static double MYSTIC_CODE_RING_SPEED = 5;
    public static double POWER_CONSOLIDATION_CALIBURN_RING_SPEED = 1;
    /** Segments of each gate chain link ring. */
    public static int CHAIN_QUALITY = 24;
    /** Whether downloaded circle and rune images are kept under mahoutsukai/circles and mahoutsukai/runes. */
    public static boolean CACHE_IMAGES = true;
    /** Pixel offsets of the insight panels: the held item below the centre, the effects left, the inventory right. */
    public static int INSIGHT_BOTTOM_X = 0;
    public static int INSIGHT_BOTTOM_Y = 0;
    public static int INSIGHT_LEFT_X = -16;
    public static int INSIGHT_LEFT_Y = 0;
    public static int INSIGHT_RIGHT_X = 16;
    public static int INSIGHT_RIGHT_Y = 0;
    /** The largest offset (each axis) and size of the circle the projector screen accepts. */
    public static double PROJECTOR_OFFSET_CAP = 32;
    public static double PROJECTOR_SIZE_CAP = 32;
    /** Blocks from a murky lake within which the fog thickens. */
    public static double POWER_CONSOLIDATION_FOG_RADIUS = 16;
    /** The Emrys staff's reach (its beam breaks beyond twice that), the focused beam's damage each second, and a zap's. */
    public static double EMRYS_MAX_RANGE = 16;
    public static double EMRYS_DAMAGE_FOCUSED_PER_SECOND = 2;
    public static double EMRYS_DAMAGE_ZAP = 5;
    /** Whether fae chime, and how rare their natural spawns are (1 = as the ley lines weigh them, higher = fewer). */
    public static boolean FAE_NOISE = true;
    public static double FAE_SPAWN_RATE = 1;
    /** A William book's reach for batteries and players, mana per fame level, ticks between its mana pulses, and its theater's reach. */
    public static int WILLIAM_NEARBY_MANA_RANGE = 16;
    public static double WILLIAM_NEARBY_MANA_FACTOR = 1;
    public static int WILLIAM_PLETHORA_FREQUENCY = 50;
    public static int WILLIAM_THEATER_RANGE = 16;
    /** Blocks around the familiar searched for its interesting blocks. */
    public static int FAMILIAR_INTERESTING_BLOCK_RENDER_RANGE = 16;
    /** Blocks around a fay-sighted player the ley lines are drawn to, the height they are drawn at, and whether with runes. */
    public static int LEY_RENDER_DISTANCE = 16;
    public static int LEY_RENDER_HEIGHT = 64;
    public static boolean LEY_RUNES = true;
}
