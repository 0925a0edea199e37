// Stand-in for a living entity (host): health, hurt time, and the damage that lowers them.
package net.minecraft;

public class class_1309 extends class_1297 {
    /** Host: current health. */
    public float health = 20f;
    public int field_6235;

    public float method_6032() { return health; }

    /** Host: takes damage; at 0 health the entity is removed. */
    public void damage(float amount) {
        health -= amount;
        field_6235 = 10;
        if (health <= 0f) field_5988 = true;
    }
}
