// Stand-in for a widget (host): a box with its message, that takes a click inside it.
package net.minecraft;

/**
 * Grey box with centred text; its hit area includes left and top edges only.
 */
public abstract class class_339 {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private String message;

    protected class_339(int x, int y, int width, int height, String message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setMessage(String message) { this.message = message; }

    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    abstract void onClick(double mouseX);

    void render() {
        class_327 font = class_310.method_1551().field_1772;
        class_332.fill(null, x, y, x + width, y + height, 0xFF505050);
        font.method_1720(message, x + (width - font.method_1727(message)) / 2f, y + (height - 8) / 2f, 0xFFFFFFFF);
    }
}
