// Stand-in for the game client (host): one instance, holding the player, the open screen, the text
// renderer, the options and the window.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724 = new class_746();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() { return INSTANCE; }

    /** Opens a screen at the window's scaled size; null closes the open one. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
    }

    public class_1041 method_22683() { return window; }
}
