// Stand-in for an entity (host): stands at a distance from the player, who stands at 0.
package net.minecraft;

public class class_1297 {
    public boolean field_5988;
    public float field_5965;
    /** Host: distance from the player. */
    public float distance;

    public float method_5739(class_1297 other) { return Math.abs(distance - other.distance); }
}
