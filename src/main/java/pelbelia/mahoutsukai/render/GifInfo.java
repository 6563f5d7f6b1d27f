package pelbelia.mahoutsukai.render;

/**
 * The frames of an animated downloaded texture. Downloads keep no animation, so it holds
 * nothing.
 */
public class GifInfo {
}
