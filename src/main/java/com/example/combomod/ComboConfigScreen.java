/*
 * Shows sliders for the counter block's X offset, Y offset and scale, two reset buttons, a button
 * that opens ComboColorConfigScreen with this screen as parent, and Done. The sliders push each
 * change straight into ComboConfig through applyValue. The reset buttons re-run init so the
 * sliders are rebuilt from the reset values. Nothing is written to disk until onClose calls
 * ComboConfig.save.
 */
package com.example.combomod;

import java.util.function.IntConsumer;

import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Экран настроек позиции/размера блока счётчика с переходом к настройке цветов.
 */
public class ComboConfigScreen extends class_437 {

    private final class_437 parent;

    public ComboConfigScreen(class_437 parent) {
        super(new class_2585("Velmaris Combo Settings"));
        this.parent = parent;
    }

    protected void init() {
        int centerX = this.width / 2;
        int widgetWidth = 200;
        int y = 40;
        int rowHeight = 24;

        // The range comes from ComboConfig's MIN and MAX constants. The start position is read
        // once here, so the slider shows a changed offset only after init runs again.
        this.addButton(new OffsetSlider(centerX - widgetWidth / 2, y, widgetWidth, 20,
                "Position X", ComboConfig.MIN_OFFSET_X, ComboConfig.MAX_OFFSET_X,
                ComboConfig.getOffsetX(), ComboConfig::setOffsetX));
        y += rowHeight;

        this.addButton(new OffsetSlider(centerX - widgetWidth / 2, y, widgetWidth, 20,
                "Position Y", ComboConfig.MIN_OFFSET_Y, ComboConfig.MAX_OFFSET_Y,
                ComboConfig.getOffsetY(), ComboConfig::setOffsetY));
        y += rowHeight;

        this.addButton(new ScaleSlider(centerX - widgetWidth / 2, y, widgetWidth, 20));
        y += rowHeight;

        // Two half-width buttons with a 4-pixel gap: each is 98 wide, one starting at centerX -
        // 100 and the other at centerX + 2.
        this.addButton(new class_4185(centerX - widgetWidth / 2, y, widgetWidth / 2 - 2, 20, "Reset Position", btn -> {
            ComboConfig.resetPosition();
            // Re-running init recreates the sliders, which read their start position from
            // ComboConfig, so the reset shows at once.
            this.init(class_310.method_1551(), this.width, this.height);
        }));

        this.addButton(new class_4185(centerX + 2, y, widgetWidth / 2 - 2, 20, "Reset Size", btn -> {
            ComboConfig.resetSize();
            this.init(class_310.method_1551(), this.width, this.height);
        }));
        y += rowHeight + 10;

        this.addButton(new class_4185(centerX - widgetWidth / 2, y, widgetWidth, 20, "Colors...", btn ->
                class_310.method_1551().method_1507(new ComboColorConfigScreen(this))));
        y += rowHeight + 10;

        this.addButton(new class_4185(centerX - widgetWidth / 2, y, widgetWidth, 20, "Done", btn -> this.onClose()));
    }

    @Override
    public void render(int mouseX, int mouseY, float delta) {
        super.render(mouseX, mouseY, delta);
        String titleText = this.title.getString();
        int titleWidth = class_310.method_1551().field_1772.method_1727(titleText);
        class_310.method_1551().field_1772.method_1720(
                titleText, this.width / 2f - titleWidth / 2f, 15f, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Сохраняем изменения на диск при закрытии экрана.
        ComboConfig.save();
        class_310.method_1551().method_1507(parent);
    }

    /** Слайдер целочисленного смещения в заданном диапазоне. */
    private static class OffsetSlider extends class_357 {
        private final String label;
        private final int min;
        private final int max;
        private final IntConsumer setter;

        OffsetSlider(int x, int y, int width, int height, String label, int min, int max,
                     int initial, IntConsumer setter) {
            // The initial value is turned into a fraction before super receives it. For Position Y
            // (-150..200) and a value of 20, that gives 170 / 350 ≈ 0.486.
            super(class_310.method_1551().field_1690, x, y, width, height, normalize(initial, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            updateMessage();
        }

        private static double normalize(int value, int min, int max) {
            // max must differ from min. Equal bounds give a NaN or infinite fraction rather than
            // an exception, and an initial value outside [min, max] gives a fraction below 0 or
            // above 1.
            return (double) (value - min) / (max - min);
        }

        protected void updateMessage() {
            // Reverses normalize and rounds to the nearest int: 0.486 * 350 ≈ 170.1, which rounds
            // to 170, so the label reads "Position Y: 20".
            int current = min + (int) Math.round(value * (max - min));
            setMessage(label + ": " + current);
        }

        protected void applyValue() {
            int current = min + (int) Math.round(value * (max - min));
            // Uses the same formula as updateMessage, so the stored offset equals the number shown
            // on the label.
            setter.accept(current);
        }
    }

    /** Слайдер масштаба: shows e.g. "Size: 150%". */
    private static class ScaleSlider extends class_357 {
        ScaleSlider(int x, int y, int width, int height) {
            // The current scale is mapped to a fraction: 1.0 gives (1.0 - 0.5) / 1.5 ≈ 0.333.
            super(class_310.method_1551().field_1690, x, y, width, height,
                    (ComboConfig.getScale() - ComboConfig.MIN_SCALE) / (ComboConfig.MAX_SCALE - ComboConfig.MIN_SCALE));
            updateMessage();
        }

        protected void updateMessage() {
            float scale = ComboConfig.MIN_SCALE + (float) (value * (ComboConfig.MAX_SCALE - ComboConfig.MIN_SCALE));
            // The percent is rounded for display only. A fraction of 0.333 gives a scale of 1.0
            // and "Size: 100%", and a fraction of 1.0 gives 2.0 and "Size: 200%".
            setMessage(String.format("Size: %.0f%%", scale * 100.0f));
        }

        protected void applyValue() {
            float scale = ComboConfig.MIN_SCALE + (float) (value * (ComboConfig.MAX_SCALE - ComboConfig.MIN_SCALE));
            // Unlike OffsetSlider, this stores the unrounded value, so the saved scale can fall
            // between whole percents.
            ComboConfig.setScale(scale);
        }
    }
}
