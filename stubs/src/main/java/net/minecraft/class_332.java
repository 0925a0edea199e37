// Stand-in for the drawing helper (host): fills rectangles into the frame through the transform
// that class_4493 keeps.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
    /** Host: the frame being drawn, made anew for each frame by the launcher. */
    public static BufferedImage frame = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);

    public static void fill(class_1159 matrix, int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics(color);
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    static Graphics2D graphics(int color) {
        Graphics2D g = frame.createGraphics();
        g.setTransform(class_4493.transform);
        g.setColor(new Color(color, true));
        return g;
    }
}
