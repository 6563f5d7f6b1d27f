// Stand-in for the game's Axis: not the game's type; only what this mod uses.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis: rotation(radians) turns about it. */
@FunctionalInterface
public interface Axis {
    Axis XP = radians -> new Quaternionf().rotationX(radians);
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);
}
