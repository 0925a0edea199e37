/*
 * Draws the current combo near the screen centre whenever the combo count is above zero. The count
 * is coloured by a blend from bad to good by quality, and the best combo by thresholds. Below them
 * are a quality bar and a thin bar for the time left before timeout. All values are read from
 * ComboManager and ComboConfig each frame, and nothing is stored between calls.
 */
package com.example.combomod;

import net.minecraft.class_1159;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4493;

/**
 * Renders the combo HUD. Includes:
 *  - Combo number
 *  - "Best: <max>" line below the combo number, colour-coded by threshold
 *  - Quality bar (fill + bad/good colour shift)
 *  - Timeout bar (shrinks as the combo nears its timeout)
 */
public final class ComboHud {

    /**
     * Both bars are 53 px wide, and the quality bar is 4 px tall.
     */
    private static final int BAR_WIDTH  = 53;
    private static final int BAR_HEIGHT = 4;

    private ComboHud() {}

    /** Best-combo thresholds (inclusive). */
    private static final int[] BEST_THRESHOLDS = { 1, 10, 15, 20, 25, 35 };

    public static void render(class_310 client) {
        int combo = ComboManager.getComboCount();
        if (combo <= 0) return;

        class_1159 matrices = new class_1159();
        matrices.method_22668();

        int screenWidth  = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        int baseX = screenWidth / 2 + ComboConfig.getOffsetX();
        int baseY = screenHeight / 2 + ComboConfig.getOffsetY();

        float quality = ComboManager.getQuality();
        int qualityColor = lerpColor(ComboConfig.getBadColor(), ComboConfig.getGoodColor(), quality);

        long ticksSinceHitAnim = ComboManager.ticksSinceHitAnim();
        float hitFlash = 1.0f;
        // For 4 ticks after a hit the text grows briefly before returning to 1: 0 ticks gives 1.2
        // and 3 ticks gives 1.05.
        if (ticksSinceHitAnim < 4) hitFlash = 1.0f + (4 - ticksSinceHitAnim) * 0.05f;
        float scale = ComboConfig.getScale() * hitFlash;

        // Text and bars below are drawn around x = 0, so their placement relies on the origin and
        // scale set by these calls.
        class_4493.method_21926();
        class_4493.method_21999(baseX, baseY, 0);
        class_4493.method_21980(scale, scale, 1f);

        String comboText = "Combo x" + combo;
        int textWidth = client.field_1772.method_1727(comboText);
        client.field_1772.method_1720(comboText, -textWidth / 2f, 0f, qualityColor);

        // Best line — only shown if there is a recorded best.
        int maxCombo = ComboManager.getMaxCombo();
        // The best line sits 10 units below the combo text and the quality bar 12 below that. The
        // timeout bar is a 1 px strip 4 units above the quality bar.
        int lineY   = 10;
        if (maxCombo > 0) {
            String bestText = "Best: " + maxCombo;
            int bestColor   = colorForBestCombo(maxCombo);
            int bestWidth   = client.field_1772.method_1727(bestText);
            client.field_1772.method_1720(bestText, -bestWidth / 2f, lineY, bestColor);
        }

        int barX = -BAR_WIDTH / 2;
        int barY = lineY + 12;

        class_332.fill(matrices, barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0x88000000);
        // Quality is expected between 0 and 1; for example 0.5 fills 26 of 53 px.
        int filled = (int) (BAR_WIDTH * quality);
        if (filled > 0) class_332.fill(matrices, barX, barY, barX + filled, barY + BAR_HEIGHT, qualityColor);

        long ticksLeft = ComboManager.getComboTimeoutTicks() - ComboManager.ticksSinceLastHit();
        // The ratio is clamped to 0 to 1, so once the timeout passes the bar has zero width. For
        // example 30 of 60 ticks left gives 26 px.
        float timeoutRatio = Math.max(0f, Math.min(1f, (float) ticksLeft / ComboManager.getComboTimeoutTicks()));
        int timeoutWidth  = (int) (BAR_WIDTH * timeoutRatio);
        class_332.fill(matrices, barX, barY - 4, barX + timeoutWidth, barY - 3, 0xAAFFFFFF);

        class_4493.method_21928();
    }

    /**
     * Colour for the "Best" line. Interpolates between ComboConfig.getBestColors()
     * entries according to BEST_THRESHOLDS.
     */
    private static int colorForBestCombo(int bestCombo) {
        // getBestColors must supply at least one colour per entry of BEST_THRESHOLDS. Values at or
        // below 1 take the first colour and values at or above 35 take the last. Values in between
        // are blended between the two surrounding thresholds; for example 12 lies between 10 and
        // 15, giving t = 0.4.
        int[] colors = ComboConfig.getBestColors();
        if (bestCombo <= BEST_THRESHOLDS[0])                       return colors[0];
        int last = BEST_THRESHOLDS.length - 1;
        if (bestCombo >= BEST_THRESHOLDS[last])                    return colors[last];

        for (int i = 0; i < last; i++) {
            int lo = BEST_THRESHOLDS[i];
            int hi = BEST_THRESHOLDS[i + 1];
            if (bestCombo >= lo && bestCombo <= hi) {
                float t = (float) (bestCombo - lo) / (hi - lo);
                return lerpColor(colors[i], colors[i + 1], t);
            }
        }
        return colors[last];
    }

    /**
     * Blends each 8-bit channel separately, alpha included, and truncates the result. For example
     * halfway from 0xFF000000 to 0xFFFFFFFF each colour channel becomes 127, giving 0xFF7F7F7F.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        factor = Math.max(0f, Math.min(1f, factor));
        int a1 = (color1 >> 24) & 0xFF, r1 = (color1 >> 16) & 0xFF,
            g1 = (color1 >>  8) & 0xFF, b1 =  color1        & 0xFF;
        int a2 = (color2 >> 24) & 0xFF, r2 = (color2 >> 16) & 0xFF,
            g2 = (color2 >>  8) & 0xFF, b2 =  color2        & 0xFF;
        int a = (int)(a1 + (a2 - a1) * factor);
        int r = (int)(r1 + (r2 - r1) * factor);
        int g = (int)(g1 + (g2 - g1) * factor);
        int b = (int)(b1 + (b2 - b1) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
