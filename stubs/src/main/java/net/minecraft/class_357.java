// Stand-in for a slider (host): a click sets its value from where it lies across the slider.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double value;

    protected class_357(class_315 options, int x, int y, int width, int height, double value) {
        super(x, y, width, height, "");
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    void onClick(double mouseX) {
        value = Math.max(0.0, Math.min(1.0, (mouseX - x) / width));
        applyValue();
        updateMessage();
    }
}
