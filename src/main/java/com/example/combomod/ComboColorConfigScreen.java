/*
 * Builds a two-column grid of buttons, one per color setting in ComboConfig, and each click moves
 * that color to the next entry of a fixed 13-entry palette. Every button gets a getter and setter
 * pair. A click reads the current color, stores the next palette entry, then re-runs init so every
 * label is rebuilt with the new color names. Colors stay only in ComboConfig's static fields until
 * onClose calls ComboConfig.save and hands the parent screen to method_1507.
 */
package com.example.combomod;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Экран выбора цветов: каждая кнопка перебирает палитру по кругу.
 */
public class ComboColorConfigScreen extends class_437 {

    /**
     * Index i here matches index i in PALETTE_NAMES, so both arrays must keep the same length and
     * order. colorName and nextColor compare with ==, so a stored color matches an entry only if
     * its alpha byte is the same too.
     */
    private static final int[] PALETTE = {
            0xFF39D353, 0xFF3E8EE3, 0xFFE33E3E, 0xFFE3A83E, 0xFFB026FF, 0xFFFFD700,
            0xFFFFFFFF, 0xFF39D3C3, 0xFF8B5A2B, 0xFF2E8B2E, 0xFFAEEA00, 0xFF7B0323, 0xFF000000
    };
    /** Названия в том же порядке, что и палитра. */
    private static final String[] PALETTE_NAMES = {
            "Green", "Blue", "Red", "Orange", "Purple", "Gold",
            "White", "Cyan", "Brown", "DarkGreen", "Lime", "Maroon", "Black"
    };

    private final class_437 parent;

    public ComboColorConfigScreen(class_437 parent) {
        super(new class_2585("Velmaris Combo Colors"));
        this.parent = parent;
    }

    protected void init() {
        int colWidth = 150;
        // Two 150-wide columns with a 20-pixel gap are centered on the screen. For a width of 400,
        // leftX is 40 and rightX is 210, and the full-width buttons below (colWidth * 2 + 20 =
        // 320) span 40 to 360.
        int leftX = this.width / 2 - colWidth - 10;
        int rightX = this.width / 2 + 10;
        int y = 36;
        int rowHeight = 22;

        addColorButton(leftX, y, colWidth, "Quality: Good", ComboConfig::getGoodColor, ComboConfig::setGoodColor);
        addColorButton(rightX, y, colWidth, "Quality: Bad", ComboConfig::getBadColor, ComboConfig::setBadColor);
        y += rowHeight;

        addColorButton(leftX, y, colWidth, "Session line", ComboConfig::getSessionLineColor, ComboConfig::setSessionLineColor);
        addColorButton(rightX, y, colWidth, "All Time line", ComboConfig::getAllTimeLineColor, ComboConfig::setAllTimeLineColor);
        y += rowHeight;

        addColorButton(leftX, y, colWidth, "On-screen star", ComboConfig::getOnScreenStarColor, ComboConfig::setOnScreenStarColor);
        addColorButton(rightX, y, colWidth, "All Time star", ComboConfig::getAllTimeStarColor, ComboConfig::setAllTimeStarColor);
        y += rowHeight + 8;

        // 6 лучших позиций — по 2 в строке.
        final String[] bestLabels = {"Best 1 (low)", "Best 2", "Best 3", "Best 4", "Best 5", "Best 6 (high)"};
        // Steps by two and fills both columns on each row, so bestLabels must have an even length
        // or index2 would run past the end. index1 and index2 are new finals on each pass, so each
        // lambda keeps its own slot.
        for (int i = 0; i < bestLabels.length; i += 2) {
            final int index1 = i;
            final int index2 = i + 1;
            addColorButton(leftX, y, colWidth, bestLabels[index1],
                    () -> ComboConfig.getBestColor(index1), c -> ComboConfig.setBestColor(index1, c));
            addColorButton(rightX, y, colWidth, bestLabels[index2],
                    () -> ComboConfig.getBestColor(index2), c -> ComboConfig.setBestColor(index2, c));
            y += rowHeight;
        }
        y += 8;

        this.addButton(new class_4185(leftX, y, colWidth * 2 + 20, 20, "Reset All Colors", btn -> {
            ComboConfig.resetColors();
            // Re-running init rebuilds every button so the labels show the defaults that were just
            // restored.
            this.init(class_310.method_1551(), this.width, this.height);
        }));
        y += rowHeight + 4;

        this.addButton(new class_4185(leftX, y, colWidth * 2 + 20, 20, "Done",
                btn -> this.onClose()));
    }

    private void addColorButton(int x, int y, int width, String label,
                                 IntSupplier getter, IntConsumer setter) {
        // The label is computed once, here, from the getter, which is why the click handler
        // re-runs init after changing the color.
        this.addButton(new class_4185(x, y, width, 20, label + ": " + colorName(getter.getAsInt()), btn -> {
            setter.accept(nextColor(getter.getAsInt()));
            this.init(class_310.method_1551(), this.width, this.height);
        }));
    }

    private static String colorName(int color) {
        // Exact int lookup; any color outside PALETTE, such as one written by hand in the config
        // file, shows as Custom.
        for (int i = 0; i < PALETTE.length; i++) {
            if (PALETTE[i] == color) return PALETTE_NAMES[i];
        }
        return "Custom";
    }

    private static int nextColor(int current) {
        for (int i = 0; i < PALETTE.length; i++) {
            // Wraps around: Black at index 12 gives (12 + 1) % 13 = 0, which is Green. A color
            // that is not in PALETTE restarts the cycle at Green.
            if (PALETTE[i] == current) return PALETTE[(i + 1) % PALETTE.length];
        }
        return PALETTE[0];
    }

    @Override
    public void render(int mouseX, int mouseY, float delta) {
        super.render(mouseX, mouseY, delta);
        String titleText = this.title.getString();
        // The title is centered at y 15: x is half the screen width minus half of titleWidth. It
        // is drawn after super.render.
        int titleWidth = class_310.method_1551().field_1772.method_1727(titleText);
        class_310.method_1551().field_1772.method_1720(
                titleText, this.width / 2f - titleWidth / 2f, 15f, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Writes every ComboConfig value to disk before handing parent to method_1507.
        // ComboConfigScreen passes itself as parent, so closing returns there.
        ComboConfig.save();
        class_310.method_1551().method_1507(parent);
    }
}
