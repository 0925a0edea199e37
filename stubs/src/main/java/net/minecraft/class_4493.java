// Stand-in for the GL state (host): a 2D transform with a push/pop stack.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4493 {
    static AffineTransform transform = new AffineTransform();
    private static final Deque<AffineTransform> STACK = new ArrayDeque<>();

    public static void method_21926() { STACK.push(new AffineTransform(transform)); }

    public static void method_21999(double x, double y, double z) { transform.translate(x, y); }

    public static void method_21980(float x, float y, float z) { transform.scale(x, y); }

    public static void method_21928() { transform = STACK.pop(); }
}
