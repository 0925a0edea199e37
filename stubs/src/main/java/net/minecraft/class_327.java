// Stand-in for the text renderer (host): 6 px a character, 9 px high; draws into the frame and
// prints each text with its position on screen and its colour.
package net.minecraft;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class class_327 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    public final int field_2000 = 9;

    public int method_1727(String text) { return text.length() * 6; }

    public void method_1720(String text, float x, float y, int color) {
        Graphics2D g = class_332.graphics(color);
        g.setFont(FONT);
        g.drawString(text, x, y + 8);
        Point2D at = g.getTransform().transform(new Point2D.Float(x, y), null);
        g.dispose();
        System.out.printf("text %d %d #%08X %s%n", Math.round(at.getX()), Math.round(at.getY()), color, text);
    }
}
