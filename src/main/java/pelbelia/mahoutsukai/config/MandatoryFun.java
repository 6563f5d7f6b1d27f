package pelbelia.mahoutsukai.config;

/**
 * The "mandatory fun" requirements; a player's progress is kept by constant name in IMahou.
 */
public class MandatoryFun {
    public enum FUN_REQS {
        EMRYS_HIT_PHANTOM
    }
}
