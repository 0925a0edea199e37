// Stand-in for a screen (host): holds its widgets, draws them, and hands keys and clicks on.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-init drops earlier widgets; a left click goes only to the first widget under the pointer.
 */
public class class_437 extends class_332 {
    private static final int KEY_ESCAPE = 256;

    public int width;
    public int height;
    protected final class_2561 title;
    private final List<class_339> buttons = new ArrayList<>();

    protected class_437(class_2561 title) { this.title = title; }

    protected void init() {}

    public void init(class_310 client, int width, int height) {
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected <T extends class_339> T addButton(T button) {
        buttons.add(button);
        return button;
    }

    public void render(int mouseX, int mouseY, float delta) {
        for (class_339 button : buttons) button.render();
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        for (class_339 widget : buttons) {
            if (widget.isMouseOver(mouseX, mouseY)) {
                widget.onClick(mouseX);
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolling is ignored here, unlike Minecraft's screens, which pass it to the hovered child.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) { return false; }

    public void onClose() { class_310.method_1551().method_1507(null); }

    public void renderTooltip(List<String> lines, int x, int y) {
        class_327 font = class_310.method_1551().field_1772;
        for (int i = 0; i < lines.size(); i++) {
            int lineY = y - 12 + i * 10;
            fill(null, x + 10, lineY - 1, x + 14 + font.method_1727(lines.get(i)), lineY + 9, 0xF0100010);
            font.method_1720(lines.get(i), x + 12, lineY, 0xFFFFFFFF);
        }
    }
}
